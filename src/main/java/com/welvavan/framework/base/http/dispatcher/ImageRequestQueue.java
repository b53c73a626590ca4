package com.welvavan.framework.base.http.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.welvavan.framework.base.http.datasource.cache.Cache;
import com.welvavan.framework.base.http.datasource.cache.ImageCache;
import com.welvavan.framework.base.http.deliver.ExecutorDelivery;
import com.welvavan.framework.base.http.deliver.ResponseDelivery;
import com.welvavan.framework.base.http.transport.Network;

/**
 * 该类用来调度Image Request请求的维护队列，
 * 它管理了两个线程池：
 * 
 * <p>
 * 1、A set of cache dispatchers to service requests from the cache,
 * 从DiskCache或者从MemCache中加载图片的线程池
 * </p>
 * <p>
 * 2、A set of network workers who service requests from the network,
 * 从Network请求图片的线程池
 * </p>
 */
public class ImageRequestQueue extends RequestQueue
{

	private static final String TAG = ImageRequestQueue.class.getSimpleName();

	/**
	 * The image cache where we store decoded/resized Bitmap images.
	 * decode／resize bitmap之后的缓存
	 */
	private final ImageCache mDecodedCache;

	/**
	 * Create the request dispatch queue with a set number of dispatchers.
	 * 
	 * @param cache
	 *            A cache to use for persisting responses to disk
	 * @param network
	 *            A network interface for performing HTTP requests
	 * @param threadPoolSize
	 *            Number of network dispatcher threads to create
	 * @param delivery
	 *            A ResponseDelivery interface for posting responses and errors
	 * @param decodedCache
	 *            A ImageCache where we store decoded bitmap
	 */
	public ImageRequestQueue(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery, ImageCache decodedCache)
	{
		super(cache, network, threadPoolSize, delivery);
		// The decoded cache is only handed to the cache dispatcher in start(); the network
		// dispatchers receive only the response cache.
		mDecodedCache = decodedCache;
	}

	/**
	 * Create the request dispatch queue with a set number of dispatchers.
	 * 
	 * @param cache
	 *            A cache to use for persisting responses to disk
	 * @param network
	 *            A network interface for performing HTTP requests
	 * @param threadPoolSize
	 *            Number of network dispatcher threads to create
	 * @param decodedCache
	 *            A ImageCache where we store decoded bitmap
	 */
	public ImageRequestQueue(Cache cache, Network network, int threadPoolSize, ImageCache decodedCache)
	{
		// Responses and errors are posted through a Handler on the main Looper, so listeners run
		// on the UI thread.
		this(cache, network, threadPoolSize, new ExecutorDelivery(new Handler(Looper.getMainLooper())), decodedCache);
	}

	/**
	 * ImageRequestQueue constructor with default 4 network dispatcher threads.
	 * 
	 * @param cache
	 *            A cache to use for persisting responses to disk
	 * @param network
	 *            A network interface for performing HTTP requests
	 * @param decodedCache
	 *            A ImageCache where we store decoded bitmap
	 */
	public ImageRequestQueue(Cache cache, Network network, ImageCache decodedCache)
	{
		this(cache, network, 4, decodedCache);
	}

	@Override
	public void start()
	{
		// start() can be called again: stopping first keeps the old dispatchers from consuming the
		// same queues alongside the new ones.
		stop(); // Make sure any currently running dispatchers are stopped.
		// Create the cache dispatcher and start it.
		mCacheDispatcher = new ImageCacheDispatcher(mCacheQueue, mNetworkQueue, mCache, mDelivery, mDecodedCache);
		// A single cache dispatcher serves all cache lookups, using both the response cache and
		// the decoded bitmap cache.
		mCacheDispatcher.start();

		// Create network dispatchers (and corresponding threads) up to the
		// pool size.
		for (int i = 0; i < mDispatchers.length; i++)
		{
			// All network dispatchers share mNetworkQueue, mCache and mDelivery; one is created
			// per slot of mDispatchers, replacing whatever the slot held.
			NetworkDispatcher networkDispatcher = new NetworkDispatcher(mNetworkQueue, mNetwork, mCache, mDelivery);
			mDispatchers[i] = networkDispatcher;
			networkDispatcher.start();
		}
	}

}
