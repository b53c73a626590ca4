/*
 * Cancel callback that carries the DownloadRequest it belongs to, so a subclass's onCancel can
 * reach that request; setRequest rebinds the listener to another request.
 */
package com.welvavan.ui.mctool;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.io.impl.request.DownloadRequest;

public abstract class DownloadCancelListener implements Response.CancelListener {

    private DownloadRequest downloadRequest;

    public DownloadCancelListener(DownloadRequest request) {
        this.downloadRequest = request;
    }

    public void setRequest(DownloadRequest request) {
        this.downloadRequest = request;
    }

    public DownloadRequest getDownloadRequest() {
        return this.downloadRequest;
    }

    @Override
    public abstract void onCancel();
}
