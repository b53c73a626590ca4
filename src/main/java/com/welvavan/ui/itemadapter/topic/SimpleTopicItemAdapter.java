/*
 * Shows topics as simple rows of title, category name and active time. Each row's views are looked
 * up once and reused through a holder. applyTheme tells the theme library which attributes colour
 * each of those views.
 */
package com.welvavan.ui.itemadapter.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.topic.SimpleTopicItem;
import com.welvavan.utils.TimeFormatter;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public class SimpleTopicItemAdapter extends BaseAdapter implements ColorfulView {
	
	private LayoutInflater mInflater = null;
	private Context context;
	private List<Object> dataList;

	/**
	 * The given list is kept by reference, and setData later changes this same list in place.
	 */
	public SimpleTopicItemAdapter(Context context, ArrayList<Object> dataList) {
		this.dataList = dataList;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Clears the held list, copies the new items into it, then redraws the list, so callers that
	 * also hold the list see the change. The argument must be a different list object from the
	 * held one, since clear() runs first and would empty it before addAll.
	 */
	public void setData(ArrayList<Object> dataList) {
		this.dataList.clear();
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Views are looked up only when a row is first inflated; the holder stored as the
			// row's tag lets reused rows skip findViewById.
			convertView = mInflater.inflate(R.layout.listitem_topic_simple, null);
			
			holder = new ViewHolder();
			holder.title = (EmojiTextView) convertView.findViewById(R.id.title);
			holder.category = (TextView) convertView.findViewById(R.id.cat);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SimpleTopicItem data = (SimpleTopicItem) getItem(position);
		holder.title.setText(data.title);
		holder.category.setText(data.categoryName);
		holder.time.setText(TimeFormatter.formatTime(data.activeTime));
		
		return convertView;
	}
	
	@Override
	public void applyTheme(ThemeSetter setter) {
		setter.background(R.id.item_container, R.attr.listSelector)
				.background(R.id.split_item, R.attr.splitColor)
				.textColor(R.id.title, android.R.attr.textColorSecondary)
				.textColor(R.id.time, android.R.attr.textColorTertiary)
				.textColor(R.id.cat, android.R.attr.textColorTertiary);
	}

	private static class ViewHolder {
		private EmojiTextView title;
		private TextView time;
		private TextView category;
	}
}
