package com.welvavan.image.core.common.references;

import java.io.Closeable;

/**
 * A handle on a closeable value that the caches share.
 */
public final class CloseableReference<T extends Closeable> {

    private final T value;

    private CloseableReference(T value) {
        this.value = value;
    }

    /** A reference to value, or null for null. */
    public static <T extends Closeable> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<T>(value);
    }

    public T get() {
        return value;
    }
}
