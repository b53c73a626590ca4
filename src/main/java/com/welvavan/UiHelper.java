package com.welvavan;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.welvavan.data.message.MsgCounts;

/**
 * Opens the app's screens and shows its short messages.
 */
public class UiHelper {

    public static void showToast(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** A longer message, shown while the given screen is open. */
    public static void showTips(Activity activity, String msg) {
        if (activity != null && msg != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The message centre with the given counts. That screen (job P3) is not written yet, so there
     * is nothing to open until it is.
     */
    public static void openMessages(Context context, MsgCounts counts) {
    }
}
