/*
 * Records the uptime at each request's start under its id; when the request succeeds or fails, it
 * logs the time since then and drops the record. All three callbacks lock the listener because
 * they share the map.
 */
package com.welvavan.image.pipeline.listener;

import android.os.SystemClock;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.image.pipeline.request.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs each image request with the time it took.
 */
public class RequestLoggingListener implements RequestListener {

    private static final String TAG = "RequestLoggingListener";

    private final Map<String, Long> startTimes = new HashMap<String, Long>();

    @Override
    public synchronized void onRequestStart(ImageRequest request, String requestId) {
        startTimes.put(requestId, SystemClock.uptimeMillis());
        HLog.verbose(TAG, "request %s start: %s", requestId, request);
    }

    @Override
    public synchronized void onRequestSuccess(ImageRequest request, String requestId, Map<String, String> extraMap) {
        HLog.verbose(TAG, "request %s done in %d ms: %s %s", requestId, elapsed(requestId), request,
                extraMap == null ? "" : extraMap);
    }

    @Override
    public synchronized void onRequestFailure(ImageRequest request, String requestId, Throwable throwable) {
        HLog.warn(TAG, "request %s failed in %d ms: %s: %s", requestId, elapsed(requestId), request, throwable);
    }

    private long elapsed(String requestId) {
        Long start = startTimes.remove(requestId);
        // Yields -1 when no start was recorded for the id, for example on a second end report.
        // Otherwise a start at 1000 ms and an end at 1250 ms give 250.
        return start == null ? -1 : SystemClock.uptimeMillis() - start;
    }
}
