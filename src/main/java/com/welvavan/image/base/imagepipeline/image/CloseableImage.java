package com.welvavan.image.base.imagepipeline.image;

import java.io.Closeable;

/**
 * A decoded image; closing it lets its memory go.
 */
public abstract class CloseableImage implements Closeable {

    /** The bytes it held when it was made (unchanged by close, so caches can weigh it). */
    public abstract int getSizeInBytes();

    @Override
    public abstract void close();
}
