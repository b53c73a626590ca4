/*
 * Declares the callbacks a cache reports to: hits, misses, puts, reads, evictions, read and write
 * failures, and a full clear. Every callback except the clear receives a CacheEvent.
 * EvictionReason tells why an entry was removed.
 */
package com.welvavan.image.base.cache.common;

public interface CacheEventListener {

  public void onCacheHit(CacheEvent cacheEvent);

  public void onCacheMiss(CacheEvent cacheEvent);

  public void onCachePut(CacheEvent cacheEvent);

  public void onCacheEviction(CacheEvent cacheEvent);

  public void onCacheRead(CacheEvent cacheEvent);

  public void onCacheWriteException(CacheEvent cacheEvent);

  public void onCacheReadException(CacheEvent cacheEvent);

  public void onCacheCleared();

  /**
   * Why a cache entry was evicted.
   */
  public enum EvictionReason {
    CACHE_FULL,
    CONTENT_STALE,
    USER_FORCED,
    CACHE_MANAGER_TRIMMED,
  }
}
