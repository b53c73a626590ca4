/*
 * Tracks one request's cancellation and the callbacks waiting for it. Both changing methods update
 * state under the object's lock and run the callbacks only after releasing it.
 */
package com.welvavan.image.pipeline.producers;

import com.welvavan.image.pipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One running request: its id, what it asks for, and whether it was cancelled. Callbacks
 * added after the cancellation are told at once.
 */
public class ProducerContext {

    private final String id;
    private final ImageRequest imageRequest;
    private final List<BaseProducerContextCallbacks> callbacks = new ArrayList<BaseProducerContextCallbacks>();
    private boolean cancelled;

    public ProducerContext(String id, ImageRequest imageRequest) {
        this.id = id;
        this.imageRequest = imageRequest;
    }

    public String getId() {
        return id;
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }

    public void addCallbacks(BaseProducerContextCallbacks callback) {
        boolean cancelledNow;
        synchronized (this) {
            callbacks.add(callback);
            // Read in the same lock as the add, so each callback is told exactly once: either
            // cancel's snapshot holds it, or this check sees the flag.
            cancelledNow = cancelled;
        }
        if (cancelledNow) {
            callback.onCancellationRequested();
        }
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        List<BaseProducerContextCallbacks> toCall;
        synchronized (this) {
            if (cancelled) {
                // A repeat cancel stops here, so no callback is told twice.
                return;
            }
            cancelled = true;
            // A copy, so the callbacks run without the lock and a callback added meanwhile does
            // not disturb the loop.
            toCall = new ArrayList<BaseProducerContextCallbacks>(callbacks);
        }
        for (BaseProducerContextCallbacks callback : toCall) {
            callback.onCancellationRequested();
        }
    }
}
