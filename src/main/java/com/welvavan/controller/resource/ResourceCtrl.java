/*
 * Keeps every download task in one list, guarded by the instance lock, each paired with its own
 * handler instance, and moves it through the ResTaskInfo states. addTask queues a task and
 * schedule starts waiting ones. start lets the handler prepare, then hands the download to HttpMgr
 * with the handler as listener. The handler reports back through onDownloaded, onError, onProgress
 * and onCancel, which find the task by that handler instance. The handler's work on a finished
 * file runs on AsyncTaskCenter, outside the lock, and the final state is set afterwards; finish,
 * onError and onCancel each end with schedule, so a freed slot goes to the next waiting task.
 */
package com.welvavan.controller.resource;

import com.welvavan.controller.MessageCodes;
import com.welvavan.controller.resource.action.FileRenameAction;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.handler.HandlerRegistry;
import com.welvavan.controller.resource.handler.base.BaseResourceHandler;
import com.welvavan.controller.resource.handler.base.ResourceHandler;
import com.welvavan.controller.resource.handler.impl.ApkHandler;
import com.welvavan.controller.resource.handler.impl.JpgRenameHandler;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.DownloadMemCache;
import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.module.ProgressInfo;
import com.welvavan.framework.base.http.toolbox.download.DownloadRecord;
import com.welvavan.framework.base.http.toolbox.error.ErrorCode;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download manager. Each task goes to a new handler of the class registered for its type:
 * the handler prepares it, its url is downloaded through HttpMgr into "dir/filename.tmp" (at
 * most MAX_RUNNING at once, the others wait in the order they came), the finished file gets its
 * name and is handed to the handler off the main thread; the task has succeeded unless the
 * handler marks it DOWNLOAD_ERROR.
 * <p>
 * Events, MessageCodes: 257 waiting (url), 256 preparing (url), 263 downloaded (url).
 * BaseEvent: 258 progress (url, path, ProgressInfo), 256 done (url, path), 257 failed (url, path,
 * error), 259 paused or cancelled (url, path).
 * <p>
 * Pausing cancels the request and deletes the part; adding the task again starts it anew.
 */
public class ResourceCtrl {

    private static final String TAG = "ResourceCtrl";
    /**
     * Counts tasks in PREPARE or DOWNLOAD_PROGRESS; waiting tasks beyond this stay WAITING until a
     * running one ends.
     */
    private static final int MAX_RUNNING = 3;

    private static ResourceCtrl instance;

    /**
     * Handler type to handler class; registering a type again replaces its class.
     */
    private final Map<Integer, Class<? extends BaseResourceHandler<? extends ResTaskInfo>>> handlerClasses =
            new HashMap<Integer, Class<? extends BaseResourceHandler<? extends ResTaskInfo>>>();
    /**
     * Kept in arrival order, which is the order schedule starts waiting tasks in. Finished, failed
     * and paused tasks stay here until addTask replaces them with a task of the same url and type.
     */
    private final List<Task> tasks = new ArrayList<Task>();

    private static class Task {
        final ResTaskInfo info;
        final BaseResourceHandler<?> handler;
        /**
         * Set only from start's performDownload until the first of onDownloaded, onError or
         * onCancel. onError, onCancel and onProgress ignore calls while it is null, so a report
         * that comes after one of these is dropped.
         */
        Request<?> request;

        Task(ResTaskInfo info, BaseResourceHandler<?> handler) {
            this.info = info;
            this.handler = handler;
        }
    }

    /**
     * Built lazily under the class lock; types 0 and 202 are registered before HandlerRegistry
     * adds its own.
     */
    public static synchronized ResourceCtrl getInstance() {
        if (instance == null) {
            instance = new ResourceCtrl();
            instance.registerHandler(0, ApkHandler.class);
            instance.registerHandler(202, JpgRenameHandler.class);
            HandlerRegistry.registerHandlers();
        }
        return instance;
    }

    public synchronized void registerHandler(int type, Class<? extends BaseResourceHandler<? extends ResTaskInfo>> clz) {
        handlerClasses.put(type, clz);
    }

    public synchronized Class<? extends BaseResourceHandler<? extends ResTaskInfo>> getHandleClz(int type) {
        return handlerClasses.get(type);
    }

    /** Queues the task; one of the same url and type that is still going is kept instead. */
    public synchronized void addTask(ResTaskInfo info) {
        Task old = find(info.url, info.type);
        if (old != null) {
            // A waiting, preparing, downloading or retrying task is left as it is. Any other state
            // (paused, failed, done) is dropped so the new info starts from WAITING.
            if (isActive(old.info)) {
                HLog.info(TAG, "task is going already, %s", old.info);
                return;
            }
            tasks.remove(old);
        }
        BaseResourceHandler<?> handler = createHandler(info);
        // A type with no usable handler queues nothing and sends no event.
        if (handler == null) {
            return;
        }
        info.state = ResTaskInfo.State.WAITING.ordinal();
        tasks.add(new Task(info, handler));
        EventNotifyCenter.notifyEvent(MessageCodes.class, 257, info.url);
        schedule();
    }

    public synchronized void pauseTask(ResTaskInfo info) {
        Task task = find(info.url, info.type);
        if (task == null) {
            return;
        }
        // With a request in flight, only cancel is called here; the state, the part file and event
        // 259 are left to onCancel. A task in PREPARE without a request is not touched.
        if (task.request != null) {
            task.request.cancel();
        } else if (task.info.state == ResTaskInfo.State.WAITING.ordinal()) {
            task.info.state = ResTaskInfo.State.DOWNLOAD_PAUSE.ordinal();
            EventNotifyCenter.notifyEvent(BaseEvent.class, 259, task.info.url, path(task.info));
        }
    }

    /** The task of this url and handler type, or null. */
    public synchronized ResTaskInfo getTaskInfo(String url, int type) {
        Task task = find(url, type);
        return task == null ? null : task.info;
    }

    public synchronized boolean isDownloading(ResTaskInfo info) {
        Task task = find(info.url, info.type);
        return task != null && isActive(task.info);
    }

    private static boolean isActive(ResTaskInfo info) {
        return info.state == ResTaskInfo.State.WAITING.ordinal() || info.state == ResTaskInfo.State.PREPARE.ordinal()
                || info.state == ResTaskInfo.State.DOWNLOAD_PROGRESS.ordinal()
                || info.state == ResTaskInfo.State.DOWNLOAD_ERROR_RETRY.ordinal();
    }

    private Task find(String url, int type) {
        for (Task task : tasks) {
            if (task.info.type == type && task.info.url != null && task.info.url.equals(url)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Matches by identity: each task gets its own handler instance from createHandler.
     */
    private Task find(ResourceHandler<?> handler) {
        for (Task task : tasks) {
            if (task.handler == handler) {
                return task;
            }
        }
        return null;
    }

    /** A handler of the class registered for the type, built on a constructor that takes the info. */
    private BaseResourceHandler<?> createHandler(ResTaskInfo info) {
        Class<?> clz = getHandleClz(info.type);
        if (clz == null) {
            HLog.error(TAG, "no handler for type %d", info.type);
            return null;
        }
        try {
            // Takes the first public constructor whose one parameter accepts the info. For
            // example, DownloadHandler(ResTaskInfo) matches any ResTaskInfo.
            for (Constructor<?> constructor : clz.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isInstance(info)) {
                    return (BaseResourceHandler<?>) constructor.newInstance(info);
                }
            }
        } catch (Exception e) {
            HLog.error(TAG, "handle new instance failed, info %s", info, e);
        }
        return null;
    }

    private void schedule() {
        int running = 0;
        for (Task task : tasks) {
            if (task.info.state == ResTaskInfo.State.PREPARE.ordinal()
                    || task.info.state == ResTaskInfo.State.DOWNLOAD_PROGRESS.ordinal()) {
                running++;
            }
        }
        // Loops over a copy, so changes made to tasks while a task starts do not break the loop.
        for (Task task : new ArrayList<Task>(tasks)) {
            if (running >= MAX_RUNNING) {
                break;
            }
            if (task.info.state == ResTaskInfo.State.WAITING.ordinal()) {
                start(task);
                // A task whose prepare threw ends in DOWNLOAD_ERROR and takes no slot. With 2
                // running and MAX_RUNNING 3, a failing first waiting task leaves the count at 2,
                // so the next waiting task still starts.
                if (task.info.state != ResTaskInfo.State.DOWNLOAD_ERROR.ordinal()) {
                    running++;
                }
            }
        }
    }

    /**
     * The handler is passed as every listener of the download, so its class must implement each of
     * them; the cast to Response.Listener<String> is what needs the annotation.
     */
    @SuppressWarnings("unchecked")
    private void start(Task task) {
        ResTaskInfo info = task.info;
        info.state = ResTaskInfo.State.PREPARE.ordinal();
        EventNotifyCenter.notifyEvent(MessageCodes.class, 256, info.url);
        try {
            // When prepare returns true, no download is made and the task stays in PREPARE, so
            // schedule keeps counting it as running until the handler reports back.
            if (task.handler.prepare()) {
                return;
            }
        } catch (Exception e) {
            HLog.error(TAG, "prepare failed, %s", info, e);
            info.state = ResTaskInfo.State.DOWNLOAD_ERROR.ordinal();
            EventNotifyCenter.notifyEvent(BaseEvent.class, 257, info.url, path(info), e);
            return;
        }
        // A record already in DownloadMemCache for the url wins over info.record. Its fields are
        // overwritten and error is reset to -1 before it is put back.
        DownloadRecord record = DownloadMemCache.getInstance().getRecord(info.url);
        if (record == null) {
            record = info.record != null ? info.record : new DownloadRecord();
        }
        record.url = info.url;
        record.dir = info.dir;
        record.name = info.filename;
        record.state = DownloadRecord.State.DOWNLOADING.state;
        record.error = -1;
        DownloadMemCache.getInstance().putRecord(record);
        info.record = record;
        info.state = ResTaskInfo.State.DOWNLOAD_PROGRESS.ordinal();
        // The file is written to the part name, and only onDownloaded renames it to the final
        // path.
        task.request = HttpMgr.getInstance().performDownload(info.url, new File(path(info) + ".tmp"),
                (Response.Listener<String>) task.handler, task.handler, task.handler, task.handler);
    }

    /** The handler's file is there: downloaded now (response is its part's path) or before (null). */
    public synchronized void onDownloaded(ResourceHandler<?> handler, final Object response) {
        // No request check here, so a call with a null response is accepted, as for a handler
        // whose prepare returned true.
        final Task task = find(handler);
        if (task == null) {
            return;
        }
        task.request = null;
        final ResTaskInfo info = task.info;
        if (response != null) {
            // Renames the part to the final name, replacing a file already there.
            new FileRenameAction(path(info) + ".tmp", path(info)).run();
        }
        // Unlike start, this looks at info.record first and falls back to the cache; with neither,
        // it makes a record from the task's fields.
        DownloadRecord found = info.record != null ? info.record : DownloadMemCache.getInstance().getRecord(info.url);
        if (found == null) {
            found = new DownloadRecord();
            found.url = info.url;
            found.dir = info.dir;
            found.name = info.filename;
            info.record = found;
        }
        final DownloadRecord record = found;
        record.state = DownloadRecord.State.COMPLETION.state;
        EventNotifyCenter.notifyEvent(MessageCodes.class, 263, info.url);
        // The handler's onDownloadComplete may be slow, so it runs off this thread. The task keeps
        // its running state, and so its slot, until finish calls schedule.
        AsyncTaskCenter.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                finish(task, record, response);
            }
        }, null);
    }

    private void finish(Task task, DownloadRecord record, Object response) {
        ResTaskInfo info = task.info;
        try {
            // Called without holding the lock. The handler may set DOWNLOAD_ERROR itself, and a
            // thrown exception does the same.
            task.handler.onDownloadComplete(response, record);
        } catch (Exception e) {
            HLog.error(TAG, "handle download failed, %s", info, e);
            info.state = ResTaskInfo.State.DOWNLOAD_ERROR.ordinal();
        }
        synchronized (this) {
            // Uses the record's dir and name, which start or onDownloaded filled from the task.
            String path = new File(record.dir, record.name).getAbsolutePath();
            if (info.state != ResTaskInfo.State.DOWNLOAD_ERROR.ordinal()) {
                info.state = ResTaskInfo.State.SUCC.ordinal();
                EventNotifyCenter.notifyEvent(BaseEvent.class, 256, info.url, path);
            } else {
                record.state = DownloadRecord.State.ERROR.state;
                record.error = ErrorCode.FILE;
                EventNotifyCenter.notifyEvent(BaseEvent.class, 257, info.url, path, ErrorCode.FILE);
            }
            schedule();
        }
    }

    public synchronized void onError(ResourceHandler<?> handler, VolleyError error) {
        Task task = find(handler);
        if (task == null || task.request == null) {
            return;
        }
        task.request = null;
        ResTaskInfo info = task.info;
        int code = ErrorCode.of(error);
        info.state = ResTaskInfo.State.DOWNLOAD_ERROR.ordinal();
        info.record.state = DownloadRecord.State.ERROR.state;
        info.record.error = code;
        // When the error code calls for a restart, the part is deleted so the next attempt begins
        // from zero.
        if (ErrorCode.isRestart(code)) {
            new File(path(info) + ".tmp").delete();
        }
        HLog.error(TAG, "download failed, %s", info, error);
        EventNotifyCenter.notifyEvent(BaseEvent.class, 257, info.url, path(info), error);
        schedule();
    }

    public synchronized void onProgress(ResourceHandler<?> handler, long total, long progress, float speed) {
        Task task = find(handler);
        if (task != null && task.request != null) {
            task.info.progress = progress;
            task.info.total = total;
            EventNotifyCenter.notifyEvent(BaseEvent.class, 258, task.info.url, path(task.info),
                    new ProgressInfo(total, progress, speed));
        }
    }

    public synchronized void onCancel(ResourceHandler<?> handler) {
        Task task = find(handler);
        if (task == null || task.request == null) {
            return;
        }
        task.request = null;
        task.info.state = ResTaskInfo.State.DOWNLOAD_PAUSE.ordinal();
        task.info.record.state = DownloadRecord.State.PAUSED.state;
        // The part is deleted so that adding the task again downloads from the start.
        new File(path(task.info) + ".tmp").delete();
        EventNotifyCenter.notifyEvent(BaseEvent.class, 259, task.info.url, path(task.info));
        schedule();
    }

    private static String path(ResTaskInfo info) {
        return new File(info.dir, info.filename).getAbsolutePath();
    }
}
