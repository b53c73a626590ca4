package com.welvavan.image.pipeline.producers;

import java.util.Map;

/**
 * A network fetcher that reports nothing extra unless it says otherwise.
 */
public abstract class BaseNetworkFetcher<FETCH_STATE extends FetchState> implements NetworkFetcher<FETCH_STATE> {

    @Override
    public Map<String, String> getExtraMap(FETCH_STATE fetchState, int byteSize) {
        return null;
    }
}
