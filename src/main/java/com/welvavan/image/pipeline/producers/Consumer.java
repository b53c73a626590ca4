package com.welvavan.image.pipeline.producers;

/**
 * Receives the outcome of one step of a request.
 */
public interface Consumer<T> {

    void onNewResult(T result);

    void onFailure(Throwable throwable);

    void onCancellation();
}
