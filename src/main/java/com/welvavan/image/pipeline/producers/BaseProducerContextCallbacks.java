package com.welvavan.image.pipeline.producers;

/**
 * Told when a request is cancelled.
 */
public abstract class BaseProducerContextCallbacks {

    public void onCancellationRequested() {
    }
}
