// Stand-in for the UC browser (the app of package com.UCMobile), to which the UC channel SDK
// hands downloads by a uclink:// deep link. Another app, so nothing here is the project's: it
// downloads the link's "url" into its "d_folder"/"d_filename" (else its download folder), ("<name>.tmp" while it runs), on a
// thread of its own, and broadcasts "com.ucmobile.download.listener" with the extras
// d_origin_url, d_filepath and d_status (0 downloading, 3 complete, 4 not found).
package com.UCMobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UcBrowser {

    public static final String PACKAGE = "com.UCMobile";
    public static final String ACTION_DOWNLOAD_LISTENER = "com.ucmobile.download.listener";

    private UcBrowser() {
    }

    /** The browser opened with the deep link of the intent: its download starts. */
    public static Thread open(final Context context, Intent intent) {
        Uri link = intent.getData();
        final String url = link.getQueryParameter("url");
        // A link without a folder and name (an APK) goes into the browser's own download folder.
        String folder = link.getQueryParameter("d_folder");
        final File file = folder != null ? new File(folder, link.getQueryParameter("d_filename"))
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        Uri.parse(url).getLastPathSegment());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".tmp");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new java.io.IOException("status " + connection.getResponseCode());
                    }
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    status(context, url, file, 0);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    file.delete();
                    part.renameTo(file);
                    status(context, url, file, 3);
                } catch (Exception e) {
                    part.delete();
                    status(context, url, file, 4);
                }
            }
        }, "uc-browser-download");
        thread.start();
        return thread;
    }

    private static void status(Context context, String url, File file, int status) {
        context.sendBroadcast(new Intent(ACTION_DOWNLOAD_LISTENER).putExtra("d_origin_url", url)
                .putExtra("d_filepath", file.getAbsolutePath()).putExtra("d_status", status));
    }
}
