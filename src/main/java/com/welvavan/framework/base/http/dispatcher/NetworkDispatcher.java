/*
 * One of the threads that drain the shared network queue until quit. For each live request it
 * performs the call and parses the reply. It stores the parsed cache entry when the request caches
 * and the parse produced one, then posts the response. A VolleyError goes through the request's
 * own error parsing, and any other exception is wrapped.
 */
package com.welvavan.framework.base.http.dispatcher;

import com.welvavan.framework.base.http.datasource.cache.Cache;
import com.welvavan.framework.base.http.deliver.ResponseDelivery;
import com.welvavan.framework.base.http.io.NetworkResponse;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.HttpLog;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.http.transport.Network;

import java.util.concurrent.BlockingQueue;

/**
 * A thread that takes requests off the network queue, performs them, parses the replies, stores
 * what may be cached and hands the result or the error to the delivery.
 */
public class NetworkDispatcher extends Thread
{

	private final BlockingQueue<Request<?>> mQueue;
	private final Network mNetwork;
	private final Cache mCache;
	private final ResponseDelivery mDelivery;
	private volatile boolean mQuit;

	public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache, ResponseDelivery delivery)
	{
		mQueue = queue;
		mNetwork = network;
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
		while (true)
		{
			Request<?> request;
			try
			{
				request = mQueue.take();
			}
			catch (InterruptedException e)
			{
				if (mQuit)
				{
					// quit sets the flag before it interrupts, so a blocked take ends the loop.
					return;
				}
				continue;
			}
			// A request cancelled while queued is finished without touching the network.
			if (request.isCanceled())
			{
				request.finish();
				continue;
			}
			try
			{
				NetworkResponse networkResponse = mNetwork.performRequest(request);
				Response<?> response = request.parseNetworkResponse(networkResponse);
				if (request.shouldCache() && response.cacheEntry != null)
				{
					// Stored before delivery, on this thread, so a later request for the same key
					// can find it.
					mCache.put(request.getCacheKey(), response.cacheEntry);
				}
				mDelivery.postResponse(request, response);
			}
			catch (VolleyError e)
			{
				mDelivery.postError(request, request.parseNetworkError(e));
			}
			catch (Exception e)
			{
				HttpLog.e("request " + request + " failed", e);
				mDelivery.postError(request, new VolleyError(e));
			}
		}
	}

}
