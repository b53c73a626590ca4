package com.welvavan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a file link that a web page offers to the system (browser or download manager).
 */
public class DownloadHelper {

    public static void startDownload(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            UiHelper.showToast(activity, url);
        }
    }
}
