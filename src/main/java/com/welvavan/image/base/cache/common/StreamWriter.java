package com.welvavan.image.base.cache.common;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an entry's bytes into the stream a cache opens for it.
 */
public interface StreamWriter {

    void write(OutputStream os) throws IOException;
}
