package com.welvavan;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages (and, for other screens, the pages they open).
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
