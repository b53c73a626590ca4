package com.welvavan.image.pipeline.producers;

import com.welvavan.image.base.imagepipeline.image.EncodedImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches the bytes of network images for the pipeline.
 */
public interface NetworkFetcher<FETCH_STATE extends FetchState> {

    FETCH_STATE createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext);

    /** Starts the fetch; exactly one of the callback's methods is called when it ends. */
    void startFetch(FETCH_STATE fetchState, Callback callback);

    /** What to log of a finished fetch, or null. */
    Map<String, String> getExtraMap(FETCH_STATE fetchState, int byteSize);

    interface Callback {

        /** The response body; responseLength is -1 when unknown. */
        void onResponse(InputStream response, int responseLength) throws IOException;

        void onFailure(Throwable throwable);

        void onCancellation();
    }
}
