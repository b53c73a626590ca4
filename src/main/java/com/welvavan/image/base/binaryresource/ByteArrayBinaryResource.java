/*
 * Wraps an in-memory byte array as a BinaryResource. size is the array length and each openStream
 * call returns a fresh stream over the same bytes.
 */
package com.welvavan.image.base.binaryresource;

import com.welvavan.framework.base.utils.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Implementation byte array binary resource.*/
public class ByteArrayBinaryResource implements BinaryResource {

  private final byte[] bytes;

  public ByteArrayBinaryResource(byte[] bytes) {
    this.bytes = Preconditions.checkNotNull(bytes);
  }

  @Override
  public long size() {
    return bytes.length;
  }

  @Override
  public InputStream openStream() throws IOException {
    return new ByteArrayInputStream(bytes); 
  }

  @Override
  public byte[] getBytes() {
    // Returns the stored array itself, so changes the caller makes to it change this resource.
    return bytes;
  }
}
