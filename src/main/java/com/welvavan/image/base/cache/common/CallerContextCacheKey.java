/*
 * Adds an optional caller context to a SimpleCacheKey. The context takes no part in equals or
 * hashCode, so keys with the same resource id match whatever their context.
 */
package com.welvavan.image.base.cache.common;

import javax.annotation.Nullable;

/**
* Cache key that contains a caller context object.
*/
public class CallerContextCacheKey extends SimpleCacheKey {
  private final Object callerContext;

  public CallerContextCacheKey(String resourceId, @Nullable Object callerContext) {
    super(resourceId);
    this.callerContext = callerContext;
  }

  @Nullable
  public Object getCallerContext() {
    return callerContext;
  }
}
