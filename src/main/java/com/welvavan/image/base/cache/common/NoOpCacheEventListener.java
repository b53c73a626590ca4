/*
 * Singleton CacheEventListener whose every callback does nothing, letting code that needs a
 * listener run with all events ignored.
 */
package com.welvavan.image.base.cache.common;

/** No-op implementation of {@link CacheEventListener}. */
public class NoOpCacheEventListener implements CacheEventListener
{

    static private NoOpCacheEventListener instance = null;

    private NoOpCacheEventListener()
    {

    }

    /**
     * Synchronized so that concurrent first calls cannot each see null and build separate
     * instances. Every later call still takes the lock.
     */
    synchronized static public NoOpCacheEventListener getInstance()
    {
	if (instance == null)
	{
	    instance = new NoOpCacheEventListener();
	}
	return instance;
    }

    @Override
    public void onCacheHit(CacheEvent cacheEvent)
    {
	// no-op
    }

    @Override
    public void onCacheMiss(CacheEvent cacheEvent)
    {
	// no-op
    }

    @Override
    public void onCachePut(CacheEvent cacheEvent)
    {
	// no-op
    }

    @Override
    public void onCacheRead(CacheEvent cacheEvent)
    {
	// no-op
    }

    @Override
    public void onCacheWriteException(CacheEvent cacheEvent)
    {
	// no-op
    }

    @Override
    public void onCacheReadException(CacheEvent cacheEvent)
    {
	// no-op
    }

    @Override
    public void onCacheEviction(CacheEvent cacheEvent)
    {
	// no-op
    }

    @Override
    public void onCacheCleared()
    {
	// no-op
    }
}
