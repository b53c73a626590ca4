/*
 * Bundles several cache keys into one. Equality and hash code follow the list, so the same keys in
 * another order form a different key. A Uri matches when any contained key matches it.
 */
package com.welvavan.image.base.cache.common;

import android.net.Uri;

import com.welvavan.framework.base.utils.Preconditions;

import java.util.List;

/** A key that bundles multiple cache keys. */
public class MultiCacheKey implements CacheKey {
  final List<CacheKey> cacheKeys;

  public MultiCacheKey(List<CacheKey> cacheKeys) {
    this.cacheKeys = Preconditions.checkNotNull(cacheKeys);
  }

  public List<CacheKey> getCacheKeys() {
    return cacheKeys;
  }

  @Override
  public String toString() {
    return "MultiCacheKey:" + cacheKeys.toString();
  }

  @Override
  public boolean equals(Object o) {
	boolean eq = false;
    if (o == this) {
      eq = true;
    } else if (o instanceof MultiCacheKey) {
      final MultiCacheKey that = (MultiCacheKey) o;
      eq = cacheKeys.equals(that.cacheKeys);
    }
    return eq;
  }

  @Override
  public int hashCode() {
    return cacheKeys.hashCode();
  }

  @Override
  public boolean matchesUri(Uri uri) {
	boolean match = false;

	// Stops at the first matching key; an empty list matches nothing and returns false.
	for (int i = 0; i < cacheKeys.size(); ++i) 
	{
      if (cacheKeys.get(i).matchesUri(uri)) 
	  {
      	match = true;
		break;
      }
    }
	return match;
  }

  @Override
  public String getUriString() {
    // Takes the first key's Uri string only; with an empty list get(0) throws
    // IndexOutOfBoundsException.
    return cacheKeys.get(0).getUriString();
  }
}
