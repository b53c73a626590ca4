package com.welvavan.image.base.cache.common;

import com.welvavan.framework.base.utils.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Factory methods for common {@link StreamWriter} implementations.
 */
public class StreamWriters {
  /**
   * A {@link StreamWriter} that copies the contents of an {@link InputStream}.
   */
  public static StreamWriter fromInputStream(final InputStream is) {
    return new StreamWriter() {

      @Override
      public void write(OutputStream os) throws IOException {
        // Copies from the stream's current position, so a stream that has already been read writes
        // only what is left.
        ByteStreams.copy(is, os);
      }
    };
  }

  /**
   * A {@link StreamWriter} that writes the contents of the {@code byte[]}.
   */
  public static StreamWriter fromBytes(final byte[] data) {
    return new StreamWriter() {

      @Override
      public void write(OutputStream os) throws IOException {
        // The array is captured by reference, not copied, so changes made before write() are what
        // gets written.
        os.write(data);
      }
    };
  }
}
