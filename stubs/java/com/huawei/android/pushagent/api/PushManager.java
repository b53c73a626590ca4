// Stand-in for the Huawei push agent's API (a push service on Huawei phones, not served by any
// registry): it keeps the app's message switches and has no push server, so a token request
// is answered by no token.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

    private static boolean normalMsgEnabled;
    private static boolean notifyMsgEnabled = true;

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        normalMsgEnabled = enable;
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
        notifyMsgEnabled = enable;
    }

    public static void requestToken(Context context) {
    }
}
