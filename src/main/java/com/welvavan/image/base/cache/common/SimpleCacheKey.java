/*
 * Cache key backed by one non-null string, which equality and hash code compare. The string also
 * serves as both toString and the Uri string.
 */
package com.welvavan.image.base.cache.common;

import android.net.Uri;

import com.welvavan.framework.base.utils.Preconditions;

/** A simple cache key. */
public class SimpleCacheKey implements CacheKey {
  final String key;

  public SimpleCacheKey(String key) {
    this.key = Preconditions.checkNotNull(key);
  }

  @Override
  public String toString() {
    return key;
  }

  @Override
  public boolean equals(Object o) {
	boolean eq = false;
    if (o == this) {
      eq = true;
    } else if (o instanceof SimpleCacheKey) {
      final SimpleCacheKey that = (SimpleCacheKey) o;
      eq = key.equals(that.key);
    }
    return eq;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public boolean matchesUri(Uri uri) {
    // Substring test rather than equality: a key "a/b/c" matches a Uri whose string is "a/b"
    // because it contains it.
    return key.contains(uri.toString());
  }

  @Override
  public String getUriString() {
    return key;
  }
}
