package com.welvavan.image.base.binaryresource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Binary content that can be read as a stream or as a byte array.
 */
public interface BinaryResource {

  /**
   * Returns the size of the binary content.
   */
  public long size();

  /**
   * Return an {@link java.io.InputStream} to read the binary content.
   */
  public InputStream openStream() throws IOException;

  /**
   * Returns the content of the resource in a byte array.
   */
  public byte[] getBytes() throws IOException;
}
