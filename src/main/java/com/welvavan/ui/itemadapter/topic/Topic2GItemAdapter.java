/*
 * Backs a topic list that mixes two row layouts. Notice and weighted topics get a compact row with
 * a title and a tag icon. All other topics get a full row with flag, title, truncated nickname,
 * time, counts, an optional audit badge and a sending placeholder. getItemViewType picks the type,
 * getView inflates the matching layout once and caches its views in a holder on the row's tag, and
 * the bind methods fill that holder. The hideHit and showAuditState flags, fixed at construction,
 * blank the counts and show the audit badge, and applyTheme maps the views of both layouts to
 * theme attributes.
 */
package com.welvavan.ui.itemadapter.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.utils.AdapterFactory2;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.TimeFormatter;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

import java.util.ArrayList;
import java.util.List;

public class Topic2GItemAdapter extends BaseAdapter implements ColorfulView {

	private LayoutInflater mInflater = null;
	private Context context;
	private List<Object> dataList;

	/**
	 * Row type ids returned by getItemViewType; ListView only hands a row back to getView for a
	 * position of the same type, which keeps the holder casts in getView valid.
	 */
	private static final int TYPE_TOP = 1;
	private static final int TYPE_OTHER = 2;
	private boolean hideHit = false;
	private boolean showAuditState = false;

	/**
	 * Neither flag is set here, so counts are shown and the audit badge stays hidden.
	 */
	public Topic2GItemAdapter(Context context, ArrayList<Object> dataList) {
		this.dataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Each longer constructor calls the shorter one and then sets one more flag.
	 */
	public Topic2GItemAdapter(Context context, ArrayList<Object> dataList, boolean hideHit) {
		this(context, dataList);
		this.hideHit = hideHit;
	}
	
	public Topic2GItemAdapter(Context context, ArrayList<Object> dataList, boolean hideHit, boolean showAuditState) {
		this(context, dataList, hideHit);
		this.showAuditState = showAuditState;
	}

	@Override
	public int getItemViewType(int position) {
		TopicItem item = (TopicItem) getItem(position);
		// Notice and weighted topics use the top layout
		boolean isTop = !(item.isNotice() || item.isWeight());

		// For example, a notice item makes isTop false, so TYPE_TOP is returned, while a plain
		// topic returns TYPE_OTHER.
		return isTop ? TYPE_OTHER : TYPE_TOP;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed every value getItemViewType returns, because ListView needs types in the
		// range 0 to count minus one; 3 covers types 1 and 2.
		return 3;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		final TopicItem data = (TopicItem) getItem(position);

		// Each branch reuses convertView only when one is passed in, and its tag then holds the
		// holder built for the same type.
		if (itemViewType == TYPE_TOP) {
			TopHolder holder;
			if (convertView == null) {
				holder = new TopHolder();
				convertView = mInflater.inflate(
						R.layout.listitem_topic_top, null);

				holder.titleTop = (EmojiTextView) convertView
						.findViewById(R.id.title_top);
				holder.tagIcon = (ImageView) convertView
						.findViewById(R.id.iv_tag);

				convertView.setTag(holder);
			} else {
				holder = (TopHolder) convertView.getTag();
			}
			bindTopHolder(holder, data);
		} else {
			OtherHolder holder;
			if (convertView == null) {
				holder = new OtherHolder();
				convertView = mInflater.inflate(
						R.layout.listitem_topic2g_other, null);

				holder.line = convertView
						.findViewById(R.id.topicListLine);
				holder.flag = (TextView) convertView
						.findViewById(R.id.topic_flag);
				holder.title = (EmojiTextView) convertView
						.findViewById(R.id.title);
				holder.nick = (EmojiTextView) convertView
						.findViewById(R.id.nick);
				holder.publishTime = (TextView) convertView
						.findViewById(R.id.publish_time);
				holder.hitCount = (TextView) convertView
						.findViewById(R.id.hit_num);
				holder.praiseCount = (TextView) convertView
						.findViewById(R.id.praise_num);
				holder.commentCount = (TextView) convertView
						.findViewById(R.id.comment_num);
				holder.auditState = (TextView) convertView
						.findViewById(R.id.audit_state_w);
				holder.bottomLayout = convertView
						.findViewById(R.id.ll_right_bottom_layout);
				holder.progressingText = (TextView) convertView
						.findViewById(R.id.tv_send_topic_progressing);
				
				convertView.setTag(holder);
			} else {
				holder = (OtherHolder) convertView.getTag();
			}
			bindOtherHolder(holder, data);
		}
		return convertView;
	}

	private void bindTopHolder(TopHolder holder, TopicItem data) {
		holder.titleTop.setText(data.getTitle());
	
		// Only notice or weighted items reach this method, so one of the two branches always sets
		// the icon.
		if (data.isNotice()) {
			holder.tagIcon.setImageResource(R.drawable.ic_notice);
		} else if (data.isWeight()) {
			holder.tagIcon.setImageResource(R.drawable.ic_weight);
		}
	}
	
	private void bindOtherHolder(OtherHolder holder, TopicItem data) {
		// Both branches set visibility, so a reused row doesn't keep the divider state of the
		// topic it showed before.
		if (data.getLine() == 1) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}
		holder.flag.setText(AdapterFactory2.getTopicFlag(context, data));

		holder.title.setText(data.getTitle());
		// The nickname from the topic's user info is passed to truncate with a limit of 8.
		String nickname = StringUtils.truncate(data.getUserInfo().nick, 8);
		holder.nick.setText(nickname);
		holder.publishTime.setText(TimeFormatter.formatTime(data.getActiveTime()));

		// With hideHit the three count views are emptied rather than hidden, and each branch sets
		// text so reused rows never show stale counts.
		if (!hideHit) {
			holder.hitCount.setText(Long.toString(data.getHit()));
		} else {
			holder.hitCount.setText("");
		}
		if (!hideHit) {
			holder.praiseCount.setText(Long.toString(data.getPraise()));
		} else {
			holder.praiseCount.setText("");
		}
		if (!hideHit) {
			holder.commentCount.setText(Long.toString(data.getCommentCount()));
		} else {
			holder.commentCount.setText("");
		}
		
		if (showAuditState) {
			// Made visible before bindAuditState because that method hides the badge for other
			// statuses; without this, a reused row hidden once would stay hidden.
			holder.auditState.setVisibility(View.VISIBLE);
			bindAuditState(holder.auditState, data);
		} else {
			holder.auditState.setVisibility(View.GONE);
		}
		
		// A negative post id marks a topic that is still being sent
		if (data.getPostID() < 0) {
			holder.bottomLayout.setVisibility(View.GONE);
			holder.progressingText.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.progressingText.setVisibility(View.GONE);
		}
	}
	
	private void bindAuditState(TextView auditView, TopicItem data) {
		// Status 6 shows the reject text in a red stroked box and status 1 shows the auditing text
		// in a grey one; any other status hides the badge.
		if (data.getStatus() == 6) {
			auditView.setText(R.string.audit_reject);
			auditView.setTextColor(context.getResources().getColor(R.color.audit_reject));
			auditView.setBackgroundResource(R.drawable.bg_stroke_rect_red);
		} else if (data.getStatus() == 1) {
			auditView.setText(R.string.auditing);
			auditView.setTextColor(context.getResources().getColor(R.color.auditing));
			auditView.setBackgroundResource(R.drawable.bg_stroke_rect_grey);
		} else {
			auditView.setVisibility(View.GONE);
		}
	}

	@Override
	public void applyTheme(ThemeSetter setter) {
		// A null setter is ignored. Ids from both layouts are listed, so views of either row type
		// are themed.
		if (setter != null) {
			setter.background(R.id.item_container_top, R.attr.listSelector)
					.background(R.id.item_container_other, R.attr.listSelector)
					.background(R.id.item_split_top, R.attr.splitColor)
					.textColor(R.id.title_top, android.R.attr.textColorSecondary)
					.background(R.id.item_split_other, R.attr.splitColor)
					.background(R.id.topicListLine, R.attr.splitColorDim)
					.textColor(R.id.title, android.R.attr.textColorSecondary)
					.textColor(R.id.nick, android.R.attr.textColorTertiary)
					.textColor(R.id.publish_time, android.R.attr.textColorTertiary)
					.textColor(R.id.hit_num, android.R.attr.textColorTertiary)
					.compoundDrawable(R.id.hit_num, R.attr.drawableViewCount, CompoundDrawableSetter.POSITION_LEFT)
					.textColor(R.id.comment_num, android.R.attr.textColorTertiary)
					.compoundDrawable(R.id.comment_num, R.attr.drawableCommentCount, CompoundDrawableSetter.POSITION_LEFT)
					.brightness(R.id.iv_tag, R.attr.valBrightness)
					.textColor(R.id.tv_send_topic_progressing, R.attr.textColorTopicHotCount);
		}
	}

	public static class TopHolder {
		public ImageView tagIcon;
		public EmojiTextView titleTop;
	}

	public static class OtherHolder {
		public View line;
		public TextView flag;
		public EmojiTextView title;
		
		public EmojiTextView nick;
		public TextView publishTime;
		public TextView hitCount;
		public TextView praiseCount;
		public TextView commentCount;
		public TextView auditState;
		
		public View bottomLayout;
		public TextView progressingText;
	}

	/**
	 * Empties the held list, which is the caller's own list, and redraws; notifyDataSetChanged
	 * runs even when the list is null.
	 */
	public void clear() {
		if (dataList != null) {
			dataList.clear();
		}
		notifyDataSetChanged();
	}

}
