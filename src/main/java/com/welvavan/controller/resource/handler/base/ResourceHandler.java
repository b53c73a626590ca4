package com.welvavan.controller.resource.handler.base;

import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResBean;
import com.welvavan.framework.DownloadMemCache;
import com.welvavan.framework.base.http.toolbox.download.DownloadRecord;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;

/**
 * Does one task of ResourceCtrl: prepares it, hears its download request (on the main thread)
 * and takes the downloaded file (off the main thread).
 */
public abstract class ResourceHandler<T extends ResBean> implements Preparable
{

    /** Keeps the download records up to date. */
    public interface Reporter
    {
        void updateName(String url, String name);

        void deleteRecord(String url);
    }

    private final T mInfo;

    protected Reporter mReporter = DownloadMemCache.getInstance();

    public ResourceHandler(T info)
    {
        mInfo = info;
    }

    public T getInfo()
    {
        return mInfo;
    }

    /**
     * Runs before the download. True when there is nothing to download: the handler has then
     * called onResponse itself.
     */
    @Override
    public boolean prepare() throws Exception
    {
        return false;
    }

    /** The file of the record is there; runs off the main thread. */
    public void onDownloadComplete(Object response, DownloadRecord record)
    {
    }

    public void onResponse(Object response)
    {
        ResourceCtrl.getInstance().onDownloaded(this, response);
    }

    public void onErrorResponse(VolleyError error)
    {
        ResourceCtrl.getInstance().onError(this, error);
    }

    public void onProgress(String url, long total, long progress, float speed)
    {
        ResourceCtrl.getInstance().onProgress(this, total, progress, speed);
    }

    public void onCancel()
    {
        ResourceCtrl.getInstance().onCancel(this);
    }
}
