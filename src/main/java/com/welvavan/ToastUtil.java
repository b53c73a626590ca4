package com.welvavan;

import android.app.Activity;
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

    /** Game options (job G1); not in the build yet, so there is nothing to open until it is. */
    public static void startGameOption(Activity activity) {
    }

    /**
     * The detail pages of a JS plugin, wood pack, skin, map or resource (jobs R1-R4); not in the
     * build yet, so there is nothing to open until they are.
     */
    public static void startJsDetail(Activity activity, long id, long postId) {
    }

    public static void startWoodDetail(Activity activity, long id, long postId) {
    }

    public static void startSkinDetail(Activity activity, long id, long postId) {
    }

    public static void startMapDetail(Activity activity, long id, long postId, String from) {
    }

    public static void startResourceDetail(Activity activity, long id, long postId) {
    }
}
