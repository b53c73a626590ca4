package com.welvavan.framework.base.async;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work off the main thread: on a small pool, or in order on one thread. A callback
 * given with the work runs on the same worker thread after it.
 */
public class AsyncTaskCenter {

    public interface RunnableCallback {
        void onCallback();
    }

    private static final AsyncTaskCenter INSTANCE = new AsyncTaskCenter();

    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final ExecutorService single = Executors.newSingleThreadExecutor();
    private final Map<Runnable, Future<?>> running = new HashMap<Runnable, Future<?>>();

    public static AsyncTaskCenter getInstance() {
        return INSTANCE;
    }

    public void execute(final Runnable task, final RunnableCallback callback) {
        submit(pool, task, callback);
    }

    public void executeSingleThread(Runnable task) {
        submit(single, task, null);
    }

    /** Cancels the work if it has not finished; a running task is interrupted. */
    public void cancel(Runnable task) {
        Future<?> future;
        synchronized (running) {
            future = running.remove(task);
        }
        if (future != null) {
            future.cancel(true);
        }
    }

    private void submit(ExecutorService executor, final Runnable task, final RunnableCallback callback) {
        if (task == null) {
            return;
        }
        synchronized (running) {
            running.put(task, executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                        if (callback != null && !Thread.currentThread().isInterrupted()) {
                            callback.onCallback();
                        }
                    } finally {
                        synchronized (running) {
                            running.remove(task);
                        }
                    }
                }
            }));
        }
    }
}
