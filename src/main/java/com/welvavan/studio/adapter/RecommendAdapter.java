/*
 * Backs a list of recommended studios. setData appends or replaces StudioSummary entries in the
 * adapter's own list, then calls notifyDataSetChanged. getView then reuses or inflates a row,
 * caches its child views in a RecommendViewHolder kept as the row's tag, and fills the row through
 * bindView. Each row's click handler keeps the item it was bound with and passes its sid to
 * ToastUtil.startPersonalStudio. applyTheme pairs row view ids with theme attributes so the
 * colorful theme framework can restyle rows when the theme changes.
 */
package com.welvavan.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.UiHelper;
import com.welvavan.data.studio.StudioData;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.mctool.R;
import com.welvavan.utils.CategoryStyles;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作室推荐adapter
 *
 */
public class RecommendAdapter extends BaseAdapter implements ColorfulView
{

	/**
	 * Only setData changes this list, so the row count and the positions follow the last setData
	 * call.
	 */
	private List<StudioData.StudioSummary> items = new ArrayList<>();
	private LayoutInflater mInflater;
	private Context mContext;

	public RecommendAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return UtilsFunction.empty(items) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return UtilsFunction.empty(items) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RecommendViewHolder holer = null;
		// A row is inflated only when no recycled view is offered; otherwise the holder set as the
		// tag on first inflation is read back, so the tag must stay the holder.
		if (convertView == null) {
			holer = new RecommendViewHolder();
			convertView = mInflater.inflate(R.layout.item_studio_recommend, null);
			holer.avatar = (PaintView) convertView.findViewById(R.id.avatar);
			holer.name = (TextView) convertView.findViewById(R.id.tv_studio_name);
			holer.memberCount = (TextView) convertView.findViewById(R.id.tv_studio_member_count);
			holer.hot = (TextView) convertView.findViewById(R.id.tv_studio_hot);

			holer.tag1 = (TextView) convertView.findViewById(R.id.tv_studio_tag1);
			holer.tag2 = (TextView) convertView.findViewById(R.id.tv_studio_tag2);
			holer.tag3 = (TextView) convertView.findViewById(R.id.tv_studio_tag3);
			holer.tag4 = (TextView) convertView.findViewById(R.id.tv_studio_tag4);

			convertView.setTag(holer);
		} else {
			holer = (RecommendViewHolder) convertView.getTag();
		}

		final StudioData.StudioSummary item = (StudioData.StudioSummary) getItem(position);
		bindView(holer, item);
		// A new listener is set on every bind because a recycled row may now show a different
		// studio; the final item captured here is the one this call bound.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ToastUtil.startPersonalStudio(mContext, item.sid);
			}
		});

		return convertView;
	}

	private void bindView(RecommendViewHolder holder, StudioData.StudioSummary item)
	{
		// The themed placeholder is set first so a recycled row does not keep the previous
		// studio's image while the new icon loads; an empty icon shows the same default picture
		// directly.
		holder.avatar.placeHolder(ThemeManager.getResourceId(mContext, R.attr.default_discover_pic));
		if (!UtilsFunction.empty(item.icon)) {
			// The corner radius is 7dp, converted to pixels for the screen density.
			UiHelper.loadRoundedImage(holder.avatar, item.icon, UiHelper.dipToPx(mContext, 7));
		} else {
			holder.avatar.setImageResource(ThemeManager.getResourceId(mContext, R.attr.default_discover_pic));
		}
		holder.name.setText(item.name);
		// An isRank value of 1 gets the rank-first name color; any other value gets the secondary
		// text color, which also resets a color left over from a recycled row.
		if (1 == item.isRank) {
			holder.name.setTextColor(ThemeManager.getColor(mContext, R.attr.studio_rank_first_text_color));
		} else {
			holder.name.setTextColor(ThemeManager.getColor(mContext, android.R.attr.textColorSecondary));
		}
		holder.memberCount.setText(String.valueOf(item.count));
		holder.hot.setText(item.integral);

		if (!UtilsFunction.empty(item.cates)) {
			// The four fixed tag slots take the first four categories in order, e.g. three cates
			// fill tag1 to tag3 and hide tag4; categories past the fourth are not shown. INVISIBLE
			// keeps each empty slot's layout space.
			TextView[] viewList = new TextView[] { holder.tag1, holder.tag2, holder.tag3, holder.tag4 };
			for (int i = 0; i < 4; i++) {
				if (i < item.cates.size()) {
					String name = item.cates.get(i).catename;
					viewList[i].setText(name);

					// Text color and background are looked up in CategoryStyles by category name,
					// so the same name always gets the same style.
					viewList[i].setTextColor(CategoryStyles.getTagTextColor(mContext, name));
					viewList[i].setBackgroundDrawable(CategoryStyles.getTagBackground(mContext, name));
					viewList[i].setVisibility(View.VISIBLE);
				} else {
					viewList[i].setVisibility(View.INVISIBLE);
				}
			}

		} else {
			holder.tag1.setVisibility(View.INVISIBLE);
			holder.tag2.setVisibility(View.INVISIBLE);
			holder.tag3.setVisibility(View.INVISIBLE);
			holder.tag4.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * With clear true the list is replaced, with false the data is appended after the current
	 * entries; either way the list is redrawn.
	 */
	public void setData(List<StudioData.StudioSummary> data, boolean clear)
	{
		if (clear) {
			items.clear();
		}
		items.addAll(data);

		notifyDataSetChanged();
	}

	@Override
	public void applyTheme(ThemeSetter setter)
	{
		// Pairs view ids from the row layout with theme attributes so the theme framework can
		// restyle rows already on screen.
		setter.backgroundDrawable(R.id.rly_studio_recommend, R.attr.listSelector)
				.imageResource(R.id.avatar, R.attr.default_discover_pic)
				.textColor(R.id.tv_studio_name, android.R.attr.textColorSecondary)
				.textColor(R.id.tv_studio_name, R.attr.studio_rank_first_text_color)
				.textColor(R.id.tv_studio_member_count, android.R.attr.textColorSecondary)
				.compoundDrawable(R.id.tv_studio_member_count, R.attr.studio_member_count_icon, CompoundDrawableSetter.POSITION_LEFT)
				.textColor(R.id.tv_studio_hot, R.attr.studio_hot_text_color)
				.compoundDrawable(R.id.tv_studio_hot, R.attr.studio_hot_icon, CompoundDrawableSetter.POSITION_LEFT)
				.backgroundColor(R.id.bottom_dividing_line, R.attr.dividingLine);
	}

	/**
	 * Caches the findViewById results, with one instance per inflated row.
	 */
	private static class RecommendViewHolder
	{
		public PaintView avatar;
		public TextView name;
		public TextView memberCount;
		public TextView hot;
		public TextView tag1;
		public TextView tag2;
		public TextView tag3;
		public TextView tag4;
	}
}
