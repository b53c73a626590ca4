package com.welvavan.image.pipeline.cache;

import com.welvavan.image.base.cache.common.CacheKey;
import com.welvavan.image.base.cache.common.CallerContextCacheKey;
import com.welvavan.image.base.cache.common.SimpleCacheKey;
import com.welvavan.image.pipeline.request.ImageRequest;

/**
 * Cache keys of requests. A decoded image's key is its Uri, plus its size when the request
 * gives one; the encoded bytes are keyed by the Uri alone.
 */
public class CacheKeyFactory {

    public CacheKey getCacheKey(ImageRequest request, Object callerContext) {
        return new CallerContextCacheKey(request.toString(), callerContext);
    }

    public CacheKey getEncodedCacheKey(ImageRequest request) {
        return new SimpleCacheKey(request.getSourceUri().toString());
    }
}
