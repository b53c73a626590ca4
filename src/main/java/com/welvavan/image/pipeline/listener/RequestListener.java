package com.welvavan.image.pipeline.listener;

import com.welvavan.image.pipeline.request.ImageRequest;

import java.util.Map;

/**
 * Told when each image request starts and how it ends.
 */
public interface RequestListener {

    void onRequestStart(ImageRequest request, String requestId);

    /** extraMap holds what the network fetcher reports of a fetch, or is null. */
    void onRequestSuccess(ImageRequest request, String requestId, Map<String, String> extraMap);

    void onRequestFailure(ImageRequest request, String requestId, Throwable throwable);
}
