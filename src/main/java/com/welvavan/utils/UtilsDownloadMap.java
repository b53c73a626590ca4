/*
 * Downloads one URL to filePath on a background thread, using the shared HttpClient from
 * HttpFetcher, and reports to a listener tagged with a caller-supplied id. onPreExecute sends
 * STATE_START. doInBackground copies a status-200 body into the file in 1 KB chunks, publishing
 * percentage strings when the length is known. onProgressUpdate forwards each one as
 * STATE_PROGRESS plus onProgress. onPostExecute sends STATE_FINISH only for a completed download.
 */
package com.welvavan.utils;

import android.os.AsyncTask;

import com.welvavan.http.base.HttpFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class UtilsDownloadMap extends AsyncTask<String, String, String> {
    public static final int STATE_START = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_FINISH = 3;

    private java.lang.String filePath;
    /**
     * This id is passed unchanged into every listener call, so one listener can tell several tasks
     * apart.
     */
    private long downId;

    private DownloadMapListener listener;

    public interface DownloadMapListener {
        void onStateChanged(int state, String filePath, long downid);

        void onProgress(int progress, int max, long downid);
    }

    public UtilsDownloadMap(String filePath, DownloadMapListener listener, long downid) {
        this.filePath = filePath;
        this.downId = downid;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStateChanged(STATE_START, filePath, downId);
        }
    }

    @Override
    protected String doInBackground(String... data) { // param: url
        return downloadInBackground(data);
    }

    protected String downloadInBackground(String... data) { // param: url
        HttpClient client = null;
        HttpGet get = null;
        FileOutputStream bos = null;
        InputStream bis = null;
        try {
            client = HttpFetcher.getDefaultClient();
            get = new HttpGet(data[0]);

            HttpResponse resp = client.execute(get);
            // Only status 200 opens and writes filePath; any other status leaves the file alone
            // and ends without STATE_FINISH.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = resp.getEntity();
                bos = new FileOutputStream(new File(filePath));
                // getContentLength is negative when unknown, and then progress is never published.
                // Example: 3072 of 4096 bytes gives 307200 / 4096 = 75.
                long lenghtOfFile = entity.getContentLength();
                bis = entity.getContent();

                byte[] buffer = new byte[1024];
                int len = 0;
                long total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    total += len;
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                }
                // The entity is consumed before the streams are closed and the path is returned.
                entity.consumeContent();
                bis.close();
                bos.close();
                return filePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // abort() runs on every path, including after a successful read, so this request ends
            // here. The closes below follow even when execute or reading threw.
            if (get != null) {
                get.abort();
            }
            FileUtils.close(bis);
            FileUtils.close(bos);
        }
        // null tells onDownloadComplete that the download failed.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        updateProgress(progress);
    }

    protected void updateProgress(String... progress) {
        if (listener != null) {
            listener.onStateChanged(STATE_PROGRESS, filePath, downId);
            // parseInt gets back the int percentage that downloadInBackground formatted, and 100
            // is the fixed maximum.
            listener.onProgress(Integer.parseInt(progress[0]), 100, downId);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        onDownloadComplete(result);
    }

    /**
     * Runs on the UI thread after doInBackground, on every path; only a completed download, whose
     * result is filePath, is reported as finished.
     */
    protected void onDownloadComplete(String result) {
        if (listener != null && result != null) {
            listener.onStateChanged(STATE_FINISH, filePath, downId);
        }
    }
}
