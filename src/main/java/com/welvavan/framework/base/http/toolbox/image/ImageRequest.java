/*
 * Fetches a picture and decodes it from the reply bytes. The decoded bitmap is written to the disk
 * cache under the request's cache key before it is delivered to the listener.
 */
package com.welvavan.framework.base.http.toolbox.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvavan.framework.base.http.datasource.cache.ImageCache;
import com.welvavan.framework.base.http.io.NetworkResponse;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.ParseError;

/**
 * Fetches a picture and decodes it; the decoded picture is stored in the picture cache's disk
 * part on the network thread.
 */
public class ImageRequest extends Request<Bitmap>
{

	private final Response.Listener<Bitmap> mListener;
	private final ImageCache mCache;

	public ImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener,
			ImageCache cache)
	{
		super(Method.GET, url, errorListener);
		mListener = listener;
		mCache = cache;
	}

	@Override
	public Response<Bitmap> parseNetworkResponse(NetworkResponse response)
	{
		// Missing data and bytes that BitmapFactory cannot decode both yield null here.
		Bitmap bitmap = response.data == null ? null : BitmapFactory.decodeByteArray(response.data, 0,
				response.data.length);
		if (bitmap == null)
		{
			// The error keeps the response, so its status and headers stay available to the error
			// listener.
			return Response.error(new ParseError(response));
		}
		if (mCache != null)
		{
			// This runs in the parse step, before delivery, so the disk write does not wait on the
			// listener.
			mCache.putDiskCache(getCacheKey(), bitmap);
		}
		// A null cache entry means the request's own reply cache stores nothing; the picture lives
		// only in the image cache.
		return Response.success(bitmap, null);
	}

	@Override
	public void deliverResponse(Bitmap response)
	{
		mListener.onResponse(response);
	}

}
