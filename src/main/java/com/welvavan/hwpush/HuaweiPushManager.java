/*
 * Lazily created singleton that stores the context on init. It then enables normal push messages,
 * disables notification messages and requests a push token.
 */
package com.welvavan.hwpush;

import android.content.Context;

import com.huawei.android.pushagent.api.PushManager;

public class HuaweiPushManager
{
	private Context mContext;

	/**
	 * The holder class loads on the first getInstance call, so the instance is built once under
	 * class initialization.
	 */
	private static class SingletonHolder
	{
		private static final HuaweiPushManager INSTANCE = new HuaweiPushManager();
	}

	private HuaweiPushManager()
	{
	}

	public static HuaweiPushManager getInstance()
	{
		return SingletonHolder.INSTANCE;
	}

	public void init(Context context)
	{
		mContext = context;
		PushManager.enableReceiveNormalMsg(context, true);
		PushManager.enableReceiveNotifyMsg(mContext, false);

		PushManager.requestToken(context);
	}
}
