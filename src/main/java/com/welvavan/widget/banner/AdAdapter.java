/*
 * Base adapter that keeps items in a list and reports a huge count once there is more than one
 * item, so a gallery can scroll without end while positions map back onto the list by modulo.
 * Subclasses supply getView.
 */
package com.welvavan.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AdAdapter<T> extends BaseAdapter
{

	protected List<T> data = new ArrayList<T>();
	protected Context mContext;

	public AdAdapter(Context context)
	{
		this.mContext = context;
	}

	private void setDataInternal(List<T> d, boolean clear)
	{
		// Null or empty input returns before clearing, so setData with an empty list keeps the old
		// items.
		if (d == null || d.size() == 0)
			return;
		if(clear)
			data.clear();
		data.addAll(d);
		notifyDataSetChanged();
	}
	
	public void setData(List<T> d)
	{
		setDataInternal(d, true);
	}
	
	public void appendData(List<T> d)
	{
		setDataInternal(d, false);
	}
	
	public List<T> getData()
	{
		return data;
	}

	/** 多于一项时返回极大值以实现循环滚动 */
	@Override
	public int getCount()
	{
		return data.size() <= 1 ? data.size() : Integer.MAX_VALUE;
	}

	@Override
	public T getItem(int position)
	{
		// Position 7 with 3 items maps to index 1.
		return data.size() == 0 ? null : data.get(position % data.size());
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
