/*
 * Pairs the consumer that receives a fetch's bytes with its request context. The id and Uri are
 * read from the context on each call rather than stored, so the context must be non-null for those
 * getters.
 */
package com.welvavan.image.pipeline.producers;

import android.net.Uri;

import com.welvavan.image.base.imagepipeline.image.EncodedImage;

/**
 * A network fetch under way: where its bytes go and the request it serves.
 */
public class FetchState {

    private final Consumer<EncodedImage> consumer;
    private final ProducerContext context;

    public FetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        this.consumer = consumer;
        this.context = context;
    }

    public Consumer<EncodedImage> getConsumer() {
        return consumer;
    }

    public ProducerContext getContext() {
        return context;
    }

    public String getId() {
        return context.getId();
    }

    public Uri getUri() {
        return context.getImageRequest().getSourceUri();
    }
}
