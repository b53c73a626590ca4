/*
 * Singleton CacheErrorLogger that discards every error. getInstance is synchronized, so its lazy
 * null check creates one instance even with concurrent first callers.
 */
package com.welvavan.image.base.cache.common;

import javax.annotation.Nullable;

/**
 * No-op implementation of {@link CacheErrorLogger}.
 */
public class NoOpCacheErrorLogger implements CacheErrorLogger
{

    static private NoOpCacheErrorLogger instance = null;

    private NoOpCacheErrorLogger()
    {

    }

    synchronized static public NoOpCacheErrorLogger getInstance()
    {
	if (instance == null)
	{
	    instance = new NoOpCacheErrorLogger();
	}
	return instance;
    }

    @Override
    public void logError(CacheErrorCategory category, Class<?> clazz, String message, @Nullable Throwable throwable)
    {
	// no-op
    }
}
