/*
 * An ImageView that loads its picture by URL through an ImageLoader. Each new URL or bitmap first
 * cancels the load still running, and clears the view. The callback checks the URL again, so a
 * late result never overwrites a newer picture.
 */
package com.welvavan.framework.base.http.toolbox.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;

/**
 * An ImageView that shows the picture at a URL, loaded through an ImageLoader. A view given a
 * new URL (or a bitmap) drops the load of the old one.
 */
public class NetworkImageView extends ImageView
{

	private String mUrl;
	private ImageLoader mImageLoader;
	private Request<Bitmap> mRequest;

	public NetworkImageView(Context context)
	{
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setImageUrl(final String url, ImageLoader imageLoader)
	{
		cancelLoad();
		mUrl = url;
		mImageLoader = imageLoader;
		// A null or empty URL, or no loader, leaves the view blank and starts no load.
		if (url == null || url.isEmpty() || imageLoader == null)
		{
			setImageDrawable(null);
			return;
		}
		setImageDrawable(null);
		// When the picture is in memory, the listener runs inside this call and get returns null.
		// mUrl is already set by then, so the check passes.
		mRequest = imageLoader.get(url, new Response.Listener<Bitmap>()
		{
			@Override
			public void onResponse(Bitmap bitmap)
			{
				// Drops results for a URL the view no longer shows.
				if (url.equals(mUrl))
				{
					setImageBitmap(bitmap);
				}
			}
		}, null);
	}

	public void setBitmap(Bitmap bitmap)
	{
		cancelLoad();
		// Clearing the URL makes any pending result fail the URL check.
		mUrl = null;
		setImageBitmap(bitmap);
	}

	public String getUrl()
	{
		return mUrl;
	}

	public ImageLoader getImageLoader()
	{
		return mImageLoader;
	}

	private void cancelLoad()
	{
		if (mRequest != null)
		{
			mRequest.cancel();
			mRequest = null;
		}
	}

}
