/*
 * Adapter that shows each item as a full-size PaintView and, when the item is an AdInfo and a
 * loader is set, passes its url and the view to the loader. Views are reused through a holder
 * stored in the view's tag.
 */
package com.welvavan.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.welvavan.framework.base.image.PaintView;

public class SimpleImageAdapter<T> extends AdAdapter<T>
{

	public ImageLoader2 loader;

	public SimpleImageAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// Recycled views already carry a holder in their tag; new ones get a PaintView that fills
		// the gallery cell.
		if (convertView == null)
		{
			convertView = new PaintView(mContext);
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			viewHolder = new ViewHolder();
			viewHolder.imageView = (PaintView) convertView;
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();

		}

		T info = getItem(position);
		// For non-AdInfo items, or when no loader is set, a reused view keeps showing its previous
		// image.
		if (info != null && info instanceof AdInfo && loader != null)
		{
			loader.load(((AdInfo) info).url, viewHolder.imageView);
		}

		return convertView;
	}

	public void setLoader(ImageLoader2 loader)
	{
		this.loader = loader;
	}

	class ViewHolder
	{
		PaintView imageView;
	}

	/**
	 * Callback that puts the image at a url into the given view; how it loads is up to the
	 * implementation.
	 */
	public interface ImageLoader2
	{
		void load(String url, PaintView view);
	}

}
