/*
 * Exposes a file on disk as a BinaryResource. Length, stream and bytes are read from the file on
 * each call, so they reflect its current contents. Equality and hash code follow the wrapped File.
 * Instances come only from fromFile, which returns null for a null file instead of throwing.
 */
package com.welvavan.image.base.binaryresource;

import com.welvavan.framework.base.utils.Files;
import com.welvavan.framework.base.utils.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implentation of {@link BinaryResource} as a file in filesystem.
 */
public class FileBinaryResource implements BinaryResource {

  private final File mFile;

  private FileBinaryResource(File file) {
    mFile = Preconditions.checkNotNull(file);
  }

  public File getFile() {
    return mFile;
  }

  @Override
  public InputStream openStream() throws IOException {
    return new FileInputStream(mFile);
  }

  @Override
  public long size() {
    // File.length returns 0 when the file does not exist.
    return mFile.length();
  }

  @Override
  public byte[] getBytes() throws IOException {
    return Files.toByteArray(mFile);
  }

  @Override
  public boolean equals(Object obj) {
	boolean eq = false;
    if (obj != null && obj instanceof FileBinaryResource) {
	  FileBinaryResource that = (FileBinaryResource) obj;
	  // File.equals compares abstract paths, so two resources for the same path are equal even if
	  // opened separately.
	  eq = this.mFile.equals(that.mFile);
    }
    return eq;
  }

  @Override
  public int hashCode() {
    return mFile.hashCode();
  }

  public static FileBinaryResource fromFile(File file) {
    return file != null ? new FileBinaryResource(file) : null;
  }

}
