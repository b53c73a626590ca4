package com.welvavan.image.base.cache.common;

import android.net.Uri;

/**
 * Cache key.
 */
public interface CacheKey {

  /**
   * Checks if this cache key matches the specified Uri.
   */
  public boolean matchesUri(Uri uri);

  /**
   * Keys are compared by value, so implementations must keep equals and hashCode consistent.
   */
  @Override
  public boolean equals(Object o);

  public String getUriString();

  @Override
  public int hashCode();

  @Override
  public String toString();
}
