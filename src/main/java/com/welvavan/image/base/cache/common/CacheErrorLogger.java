package com.welvavan.image.base.cache.common;

import javax.annotation.Nullable;

/**
 * Receives the errors of a disk cache.
 */
public interface CacheErrorLogger {

    enum CacheErrorCategory {
        READ_FILE,
        WRITE_FILE,
    }

    void logError(CacheErrorCategory category, Class<?> clazz, String message, @Nullable Throwable throwable);
}
