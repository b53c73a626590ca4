/*
 * Wraps a cached or single-thread ExecutorService and hands request results back to the main
 * thread.
 */
package com.uc.channelsdk.base.business;

import com.uc.channelsdk.base.thread.ThreadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ChannelExecutor {
    public static int TYPE_CACHED = 0;
    public static int TYPE_SINGLE = 1;

    public ExecutorService executor;

    public ChannelExecutor(int type)
    {
        // Any type other than TYPE_CACHED or TYPE_SINGLE leaves executor null.
        if (type == TYPE_CACHED) {
            this.executor = Executors.newCachedThreadPool();
        } else if (type == TYPE_SINGLE) {
            this.executor = Executors.newSingleThreadExecutor();
        }
    }

    final void deliverResult(BaseChannelRequest request, Object data, int code)
    {
        // Thread type 2 in ThreadManager is the main looper, so onResult runs on the main thread.
        ThreadManager.postToThread(2, new Runnable()
        {
            public final void run()
            {
                request.onResult(data, code);
            }
        });
    }
}
