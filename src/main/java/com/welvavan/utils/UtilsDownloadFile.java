/*
 * Downloads one URL to a local file on a background thread and reports progress, both to an
 * optional ProgressDialog and to a listener. onPreExecute shows the dialog and sends STATE_START.
 * doInBackground streams the response into filePath in 1 KB chunks, publishing a percentage string
 * whenever the length is known. onProgressUpdate turns each string into dialog progress and
 * listener calls. onPostExecute dismisses the dialog and sends STATE_FINISH only when a path came
 * back.
 */
package com.welvavan.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.welvavan.widget.dialog.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UtilsDownloadFile extends AsyncTask<String, String, String> {
    private Context context;
    /**
     * This stays null unless the first constructor gets showProgress true. Every use checks for
     * null, so the task also runs without a dialog.
     */
    private ProgressDialog progressDialog = null;

    /**
     * START is sent once before the download, PROGRESS once per chunk, and FINISH once after a
     * download that completed.
     */
    public static final int STATE_START = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_FINISH = 3;

    private java.lang.String filePath;
    private DownloadFileListener listener;

    public interface DownloadFileListener {
        void onStateChanged(int state, String filePath);

        void onProgress(int progress, int max);
    }

    public UtilsDownloadFile(Context context, String filePath, boolean showProgress, DownloadFileListener listener) {
        this.context = context;
        this.filePath = filePath;
        this.listener = listener;
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("等待下载:");
            progressDialog.setCancelable(false);
        }
    }

    /**
     * Without a context no dialog is made, so progress goes to the listener alone.
     */
    public UtilsDownloadFile(String filePath, DownloadFileListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (listener != null) {
            listener.onStateChanged(STATE_START, filePath);
        }
    }

    @Override
    protected String doInBackground(String... data) { // param: url
        return downloadInBackground(data);
    }

    /**
     * Returns filePath once the whole file is written, and null when the download failed.
     */
    protected String downloadInBackground(String... data) { // param: url

        HttpURLConnection conn = null;
        InputStream bis = null;
        FileOutputStream bos = null;
        try {
            URL myURL = new URL(data[0]);
            conn = (HttpURLConnection) myURL.openConnection();
            conn.setRequestMethod("GET");
            // The connection waits 5 s to connect and 60 s between reads. A timeout throws into
            // the catch, and the method returns null.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setUseCaches(false);
            conn.connect();
            // -1 means no valid HTTP response was read. Any other status goes on to read the body,
            // and getInputStream throws for error statuses, which the catch turns into null.
            if (conn.getResponseCode() != -1) {
                long lenghtOfFile = conn.getContentLength();
                bis = conn.getInputStream();
                bos = new FileOutputStream(new File(filePath));

                byte[] buffer = new byte[1024];
                int len = 0;
                long total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    total += len;
                    // getContentLength is -1 when the server sends no length, and then no progress
                    // is published. Example: 512 of 2048 bytes gives 51200 / 2048 = 25, sent as
                    // "25". Doing the multiplication on a long keeps total * 100 from overflowing
                    // an int.
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                }

                bis.close();
                bos.close();
                conn.disconnect();
                return filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(bos);
            FileUtils.close(bis);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        updateProgress(progress);
    }

    protected void updateProgress(String... progress) {
        if (progressDialog != null) {
            // The title changes from the waiting text to the downloading text on the first
            // published chunk.
            progressDialog.setTitle("正在下载:");
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }
        if (listener != null) {
            listener.onStateChanged(STATE_PROGRESS, filePath);
            // progress[0] was built from an int in downloadInBackground, so parseInt returns that
            // percentage. The maximum is always 100.
            listener.onProgress(Integer.parseInt(progress[0]), 100);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        onDownloadComplete(result);
    }

    /**
     * Runs on the UI thread after doInBackground, whatever happened there; result is null when
     * the download failed.
     */
    protected void onDownloadComplete(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (listener != null && result != null) {
            listener.onStateChanged(STATE_FINISH, filePath);
        }
    }
}
