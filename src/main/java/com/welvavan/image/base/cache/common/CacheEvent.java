package com.welvavan.image.base.cache.common;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Describes a single cache operation. The nullable getters return null for details that do not
 * apply to the event.
 */
public interface CacheEvent {

  /**
   * @return the cache key for the event (if available).
   */
  @Nullable
  public CacheKey getCacheKey();

  /**
   * @return the secondary cache key for the event (if available).
   */
  @Nullable
  public String getResourceId();

  /**
   * @return size of this item (if available).
   */
  public long getItemSize();

  /**
   * @return maximum size of the cache
   */
  public long getCacheLimit();

  /**
   * @return the total size of the cache
   */
  public long getCacheSize();

  /**
   * @return The {@link IOException} that was received (if available).
   */
  @Nullable
  public IOException getException();

  /**
   * @return The {@link CacheEventListener.EvictionReason} if available.
   */
  @Nullable
  public CacheEventListener.EvictionReason getEvictionReason();
}
