/*
 * Posts runnables to one of four lazily created loopers by type number: 0 a background
 * HandlerThread, 1 a work thread, 2 the main thread, 3 a worker named WaHandler, with any other
 * value falling back to main. Each task is wrapped, and the wrapper is recorded in pendingTasks
 * under the caller's runnable so cancel can find it and remove it from the queues. The wrapper
 * drops its own entry as it starts and swallows any exception the task throws, logging it only
 * when DebugConfig.isDebug is set.
 */
package com.uc.channelsdk.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.uc.channelsdk.base.DebugConfig;

import java.util.HashMap;

public final class ThreadManager {
    /**
     * Keyed by the caller's runnable, not the wrapper; every access synchronizes on the map
     * itself.
     */
    static HashMap<Object, PendingTask> pendingTasks = new HashMap();
    static Handler mainHandler;
    private static Handler backgroundHandler;
    private static HandlerThread workThread;
    private static Handler workHandler;
    private static HandlerThread waThread;
    private static Handler waHandler;
    private static HandlerThread backgroundThread;

    private static final class PendingTask
    {
        Runnable task;
        private Integer threadType;

        public PendingTask(Runnable task, Integer threadType)
        {
            this.task = task;
            this.threadType = threadType;
        }
    }

    public static void postToThread(int type, Runnable task)
    {
        postToThreadDelayed(type, task, 0L);
    }

    /**
     * A null runnable is ignored; the main handler is created first because the default case and
     * the looper fallback need it.
     */
    private static void postToThreadDelayed(final int threadType, Runnable runnable_, long delayMillis)
    {
        final Runnable runnable = runnable_;
        if (runnable == null) {
            return;
        }
        if (mainHandler == null) {
            initMainHandler();
        }
        Handler handler = null;
        // These null checks are unsynchronized, but each init method is synchronized and rechecks,
        // so a race only costs a redundant call.
        switch (threadType) {
            case 0:
                if (backgroundHandler == null) {
                    initBackgroundThread();
                }
                handler = backgroundHandler;
                break;
            case 1:
                if (workHandler == null) {
                    initWorkThread();
                }
                handler = workHandler;
                break;
            case 2:
                handler = mainHandler;
                break;
            case 3:
                if (waHandler == null) {
                    initWaThread();
                }
                handler = waHandler;
                break;
            default:
                handler = mainHandler;
                break;
        }
        if (handler == null) {
            return;
        }
        // A caller thread without a looper, such as a plain executor thread, falls back to the
        // main looper.
        Looper myLooper = Looper.myLooper();
        if (myLooper == null) {
            myLooper = mainHandler.getLooper();
        }
        final Looper threadLooper = myLooper;

        final Runnable followUp = null;
        final boolean postToCaller = false;
        Runnable wrapper = new Runnable() {
            public final void run() {
                synchronized (pendingTasks) {
                    PendingTask current = pendingTasks.get(runnable);
                    // Posting the same runnable twice replaces its entry, so the first wrapper to
                    // run sees a different task and leaves the newer entry for cancel.
                    if (current != null && current.task == this) {
                        pendingTasks.remove(runnable);
                    }
                }
                // Catching Throwable keeps a failing task from propagating out of the shared
                // looper thread.
                try {
                    runnable.run();
                } catch (Throwable e) {
                    if (DebugConfig.isDebug) {
                        Log.d("ThreadManager", "Exception Occurred", e);
                    }
                }
                if (followUp != null) {
                    if (postToCaller || threadLooper == mainHandler.getLooper()) {
                        mainHandler.post(followUp);
                    } else {
                        new Handler(threadLooper).post(followUp);
                    }
                }
            }
        };
        // The entry is recorded before posting so a wrapper that runs at once on another thread
        // still finds and removes its own entry.
        synchronized (pendingTasks) {
            pendingTasks.put(runnable, new PendingTask(wrapper, Integer.valueOf(threadType)));
        }
        handler.postDelayed(wrapper, delayMillis);
    }

    // Runs the task on the main thread after 15 minutes
    public static void postToMainDelayed(Runnable task)
    {
        postToThreadDelayed(2, task, 900000L);
    }

    private static synchronized void initMainHandler()
    {
        if (mainHandler != null) {
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static synchronized void initBackgroundThread()
    {
        if (backgroundThread != null) {
            return;
        }
        backgroundThread = new HandlerThread("BackgroundHandler", 10);
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private static synchronized void initWorkThread()
    {
        if (workThread != null) {
            return;
        }
        workThread = new HandlerThread("WorkHandler", 5);
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    private static synchronized void initWaThread()
    {
        if (waThread != null) {
            return;
        }
        waThread = new HandlerThread("WaHandler", 5);
        waThread.start();
        waHandler = new Handler(waThread.getLooper());
    }

    /**
     * Removes the wrapper from every handler created so far rather than only the one its stored
     * type names, then forgets the entry; a task already running is not stopped.
     */
    public static void cancel(Runnable task)
    {
        if (task == null) {
            return;
        }
        PendingTask pendingTask;
        synchronized (pendingTasks) {
            pendingTask = pendingTasks.get(task);
        }
        // Unknown, already started or finished tasks have no entry, so cancel does nothing for
        // them.
        if (pendingTask == null) {
            return;
        }
        Runnable taskItem = pendingTask.task;
        if (taskItem != null)
        {
            if (backgroundHandler != null) {
                backgroundHandler.removeCallbacks(taskItem);
            }
            if (workHandler != null) {
                workHandler.removeCallbacks(taskItem);
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacks(taskItem);
            }
            if (waHandler != null) {
                waHandler.removeCallbacks(taskItem);
            }
        }
        synchronized (pendingTasks) {
            pendingTasks.remove(task);
        }
    }
}
