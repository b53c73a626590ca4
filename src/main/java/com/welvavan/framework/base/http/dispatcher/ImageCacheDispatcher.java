package com.welvavan.framework.base.http.dispatcher;

import android.graphics.Bitmap;

import com.welvavan.framework.base.http.datasource.cache.Cache;
import com.welvavan.framework.base.http.datasource.cache.ImageCache;
import com.welvavan.framework.base.http.deliver.ResponseDelivery;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.image.ImageRequest;

import java.util.concurrent.BlockingQueue;

/**
 * Answers picture requests from the decoded pictures on disk; a picture not there is fetched
 * from the network. Other requests go through the reply cache as usual.
 */
public class ImageCacheDispatcher extends CacheDispatcher
{

	private final ImageCache mDecodedCache;

	public ImageCacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue, Cache cache,
			ResponseDelivery delivery, ImageCache decodedCache)
	{
		super(cacheQueue, networkQueue, cache, delivery);
		mDecodedCache = decodedCache;
	}

	@Override
	protected void dispatch(Request<?> request)
	{
		if (!(request instanceof ImageRequest))
		{
			super.dispatch(request);
			return;
		}
		Bitmap bitmap = mDecodedCache.getDiskCache(request.getCacheKey());
		if (bitmap == null)
		{
			mNetworkQueue.add(request);
			return;
		}
		mDecodedCache.putMemCache(request.getCacheKey(), bitmap);
		mDelivery.postResponse(request, Response.success(bitmap, null));
	}

}
