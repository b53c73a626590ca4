// Stand-in for the UC channel SDK's exception sink (an ad SDK, not served by any registry): the
// SDK's caught exceptions go to the platform log, as no crash report service is here.
package com.uc.channelsdk.base.exception;

import android.util.Log;

public class ExceptionHandler {

    public static void handle(Throwable e) {
        Log.w("ChannelSDK", "handled", e);
    }
}
