package com.welvavan.framework.base.http.toolbox.image;

import android.graphics.Bitmap;

import com.welvavan.framework.base.http.datasource.cache.ImageCache;
import com.welvavan.framework.base.http.dispatcher.RequestQueue;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;

/**
 * Loads pictures by URL: from memory at once, else through the queue (disk, then network).
 * Pictures are kept at their full size.
 */
public class ImageLoader
{

	private final RequestQueue mQueue;
	private final ImageCache mCache;

	public ImageLoader(RequestQueue queue, ImageCache cache)
	{
		mQueue = queue;
		mCache = cache;
	}

	public Object getCache()
	{
		return mCache;
	}

	public Bitmap getCached(String url, int maxWidth, int maxHeight)
	{
		return mCache.getMemCache(url);
	}

	/**
	 * Hands the picture to the listener on the main thread, at once when it is in memory (then
	 * null is returned), else later through the returned request.
	 */
	public Request<Bitmap> get(final String url, final Response.Listener<Bitmap> listener,
			Response.ErrorListener errorListener)
	{
		Bitmap cached = mCache.getMemCache(url);
		if (cached != null)
		{
			listener.onResponse(cached);
			return null;
		}
		return mQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>()
		{
			@Override
			public void onResponse(Bitmap bitmap)
			{
				mCache.putMemCache(url, bitmap);
				listener.onResponse(bitmap);
			}
		}, errorListener, mCache));
	}

}
