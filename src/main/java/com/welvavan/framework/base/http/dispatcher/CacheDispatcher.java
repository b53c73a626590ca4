/*
 * Runs on its own thread: it loads the cache once, then takes requests from the cache queue one at
 * a time. A fresh entry whose parse succeeds is delivered at once. A missing, expired or
 * unparsable entry sends the request to the network queue carrying whatever entry was found. Any
 * exception while dispatching is delivered as an error, and the loop carries on.
 */
package com.welvavan.framework.base.http.dispatcher;

import com.welvavan.framework.base.http.datasource.cache.Cache;
import com.welvavan.framework.base.http.deliver.ResponseDelivery;
import com.welvavan.framework.base.http.io.NetworkResponse;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.HttpLog;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;

import java.util.concurrent.BlockingQueue;

/**
 * Answers requests from the cache while their entry is fresh; the others (an expired entry
 * attached, for a conditional request) go on to the network queue.
 */
public class CacheDispatcher extends Thread
{

	protected final BlockingQueue<Request<?>> mCacheQueue;
	protected final BlockingQueue<Request<?>> mNetworkQueue;
	protected final Cache mCache;
	protected final ResponseDelivery mDelivery;
	private volatile boolean mQuit;

	public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue, Cache cache,
			ResponseDelivery delivery)
	{
		mCacheQueue = cacheQueue;
		mNetworkQueue = networkQueue;
		mCache = cache;
		mDelivery = delivery;
	}

	public void quit()
	{
		mQuit = true;
		interrupt();
	}

	@Override
	public void run()
	{
		// Runs on this thread before the first take, so callers need not initialize the cache
		// themselves.
		mCache.initialize();
		while (true)
		{
			Request<?> request;
			try
			{
				request = mCacheQueue.take();
			}
			catch (InterruptedException e)
			{
				// An interrupt that does not come from quit is ignored, and the wait resumes.
				if (mQuit)
				{
					return;
				}
				continue;
			}
			try
			{
				if (request.isCanceled())
				{
					request.finish();
				}
				else
				{
					dispatch(request);
				}
			}
			catch (Exception e)
			{
				HttpLog.e("cache dispatch " + request, e);
				mDelivery.postError(request, new VolleyError(e));
			}
		}
	}

	protected void dispatch(Request<?> request)
	{
		Cache.Entry entry = mCache.get(request.getCacheKey());
		if (entry != null && !entry.isExpired())
		{
			// Cached data is parsed as a 200 reply with its stored headers.
			Response<?> response = request.parseNetworkResponse(new NetworkResponse(200, entry.data,
					entry.responseHeaders, false));
			if (response.isSuccess())
			{
				mDelivery.postResponse(request, response);
				return;
			}
		}
		// The entry is null when nothing was cached.
		request.setCacheEntry(entry);
		mNetworkQueue.add(request);
	}

}
