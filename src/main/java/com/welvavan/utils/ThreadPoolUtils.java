/*
 * Runs tasks on one shared cached pool, which reuses idle threads and starts a new one when none
 * is free.
 */
package com.welvavan.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolUtils {
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * Thread factory that gives each new thread the highest priority.
     */
    static class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.MAX_PRIORITY);
            return t;
        }

    }
}
