package com.welvavan.request.core;

/**
 * Hears a request: onEvent as it goes out, then onResult with the reply or onError when there
 * is none (all on the main thread).
 */
public interface ResultListener {
    void onEvent(ResultEvent event);

    void onResult(ResultEvent event);

    void onError(ResultEvent event);
}
