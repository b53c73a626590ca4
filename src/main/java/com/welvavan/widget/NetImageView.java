/*
 * An ImageView that remembers the URL it last asked ImageLoader to show, along with a corner
 * radius and a placeholder resource. The load methods build a URL, mostly by appending a size
 * suffix, store it and request the image. onDraw then re-requests that stored URL whenever the
 * view has no drawable or its bitmap was recycled, so a dropped image comes back on the next draw.
 */
package com.welvavan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvavan.cache.ImageLoader;

public class NetImageView extends ImageView {

	/**
	 * Free-form value for callers; this class only stores it and empties it in clearUrl.
	 */
	private String extendTag = "";			// 扩展字段
	private int defaultRes = 0;
	private float roundPx = 0;
	private String imageUrl = "";
	private ImageLoadListener onImageLoadProgress = null;
	
	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
	
	
	public String getExtendTag() {
		return extendTag;
	}

	public void setExtendTag(String extendTag) {
		this.extendTag = extendTag;
	}

	public int getDefaultRes() {
		return defaultRes;
	}
	
	public float getRoundPx() {
		return roundPx;
	}
	
	public 	void setRoundPx(float roundPx) {
		this.roundPx = roundPx;
	}
	
	/**
	 * Emptying the URL stops onDraw from re-requesting the old image once the view shows something
	 * else.
	 */
	public void  clearUrl()
	{
		imageUrl =  "";
		extendTag = "";
	}

	public void setDefaultRes(int defaultRes) {
		this.defaultRes = defaultRes;
		this.setImageResource(this.defaultRes);
	}

	/**
	 * Appends the suffix to the base URL, e.g. "pic/1" becomes "pic/1_160x160.jpeg"; the other
	 * sized loaders do the same with their own suffix.
	 */
	public void loadImage160(final String urlString) {
		imageUrl = String.format("%s_160x160.jpeg", urlString);
		ImageLoader.getInstance().displayImage(this, 0, imageUrl, this.getRoundPx());
	}

	public void loadImage80(final String urlString) {
		imageUrl = String.format("%s_80x80.jpeg", urlString);
		ImageLoader.getInstance().displayImage(this, 0, imageUrl, this.getRoundPx());
	}

	/**
	 * Uses the current URL and radius, so it refers to whatever the last load stored.
	 */
	public void recycle() {
		ImageLoader.getInstance().recycleImage(imageUrl, this.getRoundPx());
	}

	public void loadImage120(final String urlString) {
		imageUrl = String.format("%s_120x120.jpeg", urlString);
		ImageLoader.getInstance().displayImage(this, 0, imageUrl, this.getRoundPx());
	}

	public void loadImage(final String urlString) {
		imageUrl = urlString;
		ImageLoader.getInstance().displayImage(this, 0, imageUrl, this.getRoundPx());
	}
	
	public void loadImageWide360(final String urlString) {
		imageUrl = String.format("%s_360x0.jpeg", urlString);
		ImageLoader.getInstance().displayImage(this, 0, imageUrl, this.getRoundPx());
	}
	
	public void loadImageWide280(final String urlString) {
		imageUrl = String.format("%s_280x0.jpeg", urlString);
		ImageLoader.getInstance().displayImage(this, 0, imageUrl, this.getRoundPx());
	}

	
	/**
	 * Unlike the other loaders, this one passes no corner radius.
	 */
	public void loadImageWithThumb(final String urlString, String smallUrl) {
		imageUrl = urlString;
		ImageLoader.getInstance().displayImageWithThumb(this, imageUrl, smallUrl,  0);
	}
	
	/**
	 * 图像加载进度的回调接口
	 */
	public interface ImageLoadListener {
		void onStart();

		void onProgress(int progress);

		void onBitmapLoaded(Bitmap bitmap);
	}

	public ImageLoadListener getOnImageLoadProgress() {
		return onImageLoadProgress;
	}

	public void setOnImageLoadProgress(ImageLoadListener onImageLoadProgress) {
		this.onImageLoadProgress = onImageLoadProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		try{
			// A drawable that is not a BitmapDrawable throws ClassCastException here, which the
			// catch swallows, so such drawables are drawn with no reload.
			BitmapDrawable bit = ((BitmapDrawable) this.getDrawable());
			if (bit == null) {
				// With no drawable, a reload needs a stored URL; the recycled-bitmap branch below
				// reloads even when the URL is empty.
				if (imageUrl.length()>0) {
					ImageLoader.getInstance().displayImage(this, defaultRes, imageUrl, getRoundPx());
				}
			}			
			else if (bit.getBitmap() == null || bit.getBitmap().isRecycled()) {			
				ImageLoader.getInstance().displayImage(this, defaultRes, imageUrl, getRoundPx());
			}
	
		}
		catch( Exception err ) {
		}
	    
	    try {
			// Drawing errors, such as those from a recycled bitmap, are swallowed so one bad frame
			// does not crash the view.
			super.onDraw(canvas);
   	    } catch (RuntimeException rer) {
   	    }
		
	}
 
	
	
}
