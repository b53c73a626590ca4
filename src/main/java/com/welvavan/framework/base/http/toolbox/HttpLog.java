/*
 * Sends debug and error messages to the Android log under the tag "Http".
 */
package com.welvavan.framework.base.http.toolbox;

import android.util.Log;

/**
 * Log of the HTTP layer.
 */
public class HttpLog
{

	public static final String TAG = "Http";

	public static void d(String msg)
	{
		Log.d(TAG, msg);
	}

	public static void e(String msg, Throwable tr)
	{
		Log.e(TAG, msg, tr);
	}

}
