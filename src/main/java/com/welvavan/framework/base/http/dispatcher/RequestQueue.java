/*
 * Owns a cache queue and a network queue, shared by one cache dispatcher and a fixed number of
 * network dispatchers that start creates. add sends a caching GET to the cache queue and anything
 * else straight to the network queue. Requests compare by sequence, so each queue hands them out
 * in the order they were added. The set of current requests holds those added and not yet
 * finished.
 */
package com.welvavan.framework.base.http.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.welvavan.framework.base.http.datasource.cache.Cache;
import com.welvavan.framework.base.http.deliver.ExecutorDelivery;
import com.welvavan.framework.base.http.deliver.ResponseDelivery;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.transport.Network;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The queue of requests: one cache dispatcher thread answers from the cache what it can, a pool
 * of network dispatcher threads does the rest; results go out through the delivery.
 */
public class RequestQueue
{

	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

	/**
	 * Numbers start at 1 and grow with each add; their order is the queue order.
	 */
	private final AtomicInteger mSequenceGenerator = new AtomicInteger();
	private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();

	protected final PriorityBlockingQueue<Request<?>> mCacheQueue = new PriorityBlockingQueue<Request<?>>();
	protected final PriorityBlockingQueue<Request<?>> mNetworkQueue = new PriorityBlockingQueue<Request<?>>();
	protected final Cache mCache;
	protected final Network mNetwork;
	protected final ResponseDelivery mDelivery;
	protected NetworkDispatcher[] mDispatchers;
	protected CacheDispatcher mCacheDispatcher;

	public RequestQueue(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery)
	{
		mCache = cache;
		mNetwork = network;
		// Only the slots; start creates the threads.
		mDispatchers = new NetworkDispatcher[threadPoolSize];
		mDelivery = delivery;
	}

	public RequestQueue(Cache cache, Network network, int threadPoolSize)
	{
		this(cache, network, threadPoolSize, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
	}

	public RequestQueue(Cache cache, Network network)
	{
		this(cache, network, DEFAULT_NETWORK_THREAD_POOL_SIZE);
	}

	public void start()
	{
		// Stopping earlier threads first lets start be called again without old dispatchers still
		// running on the same queues.
		stop();
		mCacheDispatcher = new CacheDispatcher(mCacheQueue, mNetworkQueue, mCache, mDelivery);
		mCacheDispatcher.start();
		for (int i = 0; i < mDispatchers.length; i++)
		{
			mDispatchers[i] = new NetworkDispatcher(mNetworkQueue, mNetwork, mCache, mDelivery);
			mDispatchers[i].start();
		}
	}

	public void stop()
	{
		if (mCacheDispatcher != null)
		{
			mCacheDispatcher.quit();
		}
		for (NetworkDispatcher dispatcher : mDispatchers)
		{
			if (dispatcher != null)
			{
				dispatcher.quit();
			}
		}
	}

	public <T> Request<T> add(Request<T> request)
	{
		// Set before the request is queued, so a dispatcher that takes it at once can still reach
		// finish.
		request.setRequestQueue(this);
		synchronized (mCurrentRequests)
		{
			mCurrentRequests.add(request);
		}
		// Set before entering a queue, because the priority queues order by it.
		request.setSequence(mSequenceGenerator.incrementAndGet());
		if (request.shouldCache())
		{
			mCacheQueue.add(request);
		}
		else
		{
			mNetworkQueue.add(request);
		}
		return request;
	}

	/** Called when a request is done, delivered or cancelled. */
	public void finish(Request<?> request)
	{
		// Guarded because add runs on callers' threads, while finish runs on dispatcher and main
		// threads.
		synchronized (mCurrentRequests)
		{
			mCurrentRequests.remove(request);
		}
	}

	public ResponseDelivery getDelivery()
	{
		return mDelivery;
	}

	public Cache getCache()
	{
		return mCache;
	}

}
