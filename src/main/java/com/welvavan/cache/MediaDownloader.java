package com.welvavan.cache;

import android.os.Handler;

import com.welvavan.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a voice clip to its download path (FileUtils.getDownloadPath) on a worker thread and
 * then sends message 1, with the URL as obj, to the handler that asked. A clip already there is
 * not fetched again; a failed fetch sends nothing.
 */
public class MediaDownloader {

    private static MediaDownloader instance;

    public static synchronized MediaDownloader getInstance() {
        if (instance == null) {
            instance = new MediaDownloader();
        }
        return instance;
    }

    public void download(final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(FileUtils.getDownloadPath(url));
                if (file.exists() || fetch(url, file)) {
                    handler.obtainMessage(1, url).sendToTarget();
                }
            }
        }, "MediaDownloader").start();
    }

    private static boolean fetch(String url, File file) {
        File part = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }
}
