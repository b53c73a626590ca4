package com.welvavan.ui.itemadapter.map;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.BaseAdapter;

import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.base.http.module.ProgressInfo;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;

/**
 * Rows of resources that show their download by ResourceCtrl: 已下载 once done, its percent while
 * it runs (请稍候 before the first bytes), else 下载. While a list shows the rows, each download
 * event redraws them.
 */
public abstract class DownloadRowsAdapter extends BaseAdapter {

    private final CallbackHandler downloads = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 258)
        public void onProgress(String url, String path, ProgressInfo progress) {
            notifyDataSetChanged();
        }

        @EventNotifyCenter.MessageHandler(message = 256)
        public void onDone(String url, String path) {
            notifyDataSetChanged();
        }

        @EventNotifyCenter.MessageHandler(message = 257)
        public void onError(String url, String path, Object error) {
            notifyDataSetChanged();
        }

        @EventNotifyCenter.MessageHandler(message = 259)
        public void onCancel(String url, String path) {
            notifyDataSetChanged();
        }
    };

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        EventNotifyCenter.add(BaseEvent.class, downloads);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        EventNotifyCenter.remove(downloads);
    }

    /** The task of the download of url by the handler type while it runs, else null. */
    protected static ResTaskInfo running(String url, int type) {
        ResTaskInfo task = ResourceCtrl.getInstance().getTaskInfo(url, type);
        return task != null && ResourceCtrl.getInstance().isDownloading(task) ? task : null;
    }

    /** Whether the download of url by the handler type has succeeded. */
    protected static boolean done(String url, int type) {
        ResTaskInfo task = ResourceCtrl.getInstance().getTaskInfo(url, type);
        return task != null && task.state == ResTaskInfo.State.SUCC.ordinal();
    }

    protected static int percent(ResTaskInfo task) {
        return task.total > 0 ? (int) (task.progress * 100 / task.total) : 0;
    }

    /** What a row's download says, its running task given (or null). */
    protected static String label(Context context, boolean done, ResTaskInfo task) {
        if (done) {
            return context.getString(R.string.resource_downloaded);
        }
        if (task == null) {
            return context.getString(R.string.resource_download);
        }
        return task.total > 0 ? context.getString(R.string.format_photo_progress, percent(task))
                : context.getString(R.string.resource_waiting);
    }
}
