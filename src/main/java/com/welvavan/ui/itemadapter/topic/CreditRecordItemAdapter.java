/*
 * Binds ScoreItem entries into list rows on top of ArrayAdapter, and maps the row's views to theme
 * attributes for the colorful theme library. getView lets ArrayAdapter inflate or reuse the
 * listitem_topic_hulu row, then overwrites its text and sets the avatar, reason, score and icon.
 * Admin entries get one shared red colour for reason and score plus a red icon; other entries get
 * a tertiary reason colour, a green score and a green icon.
 */
package com.welvavan.ui.itemadapter.topic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.topic.ScoreItem;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.UiHelper;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.StringUtils;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;

public class CreditRecordItemAdapter extends ArrayAdapter<Object> implements ColorfulView {
	private Activity mContext;

	public CreditRecordItemAdapter(Activity context, ArrayList<Object> dataList) {
		// tv_nick is passed as ArrayAdapter's text field, so the base getView first writes each
		// item's toString() there, and getView then replaces it with the formatted nickname.
		super(context, R.layout.listitem_topic_hulu, R.id.tv_nick, dataList);

		mContext = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);

		final ScoreItem data = (ScoreItem) getItem(position);

		EmojiTextView tv_nick = (EmojiTextView) view.findViewById(R.id.tv_nick);

		tv_nick.setText(StringUtils.formatNick(data.getUsername()));

		PaintView avatar = (PaintView) view.findViewById(R.id.avatar);
		// The third argument is 5 dp converted to pixels for this screen's density.
		UiHelper.setAvatar(avatar, data.getAvatar(), DisplayUtils.dipToPx(mContext, 5));

		// Set again on every bind so the click opens the profile of the item the reused row
		// currently shows.
		view.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiHelper.startProfile(mContext, data.getUserid(), null);
			}
		});

		EmojiTextView tv_reason = (EmojiTextView) view.findViewById(R.id.tv_reason);
		// The reason text is passed to truncate with a limit of 20.
		tv_reason.setText(StringUtils.truncate(data.getScoreTxt(), 20));

		TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
		tv_score.setText(String.valueOf(data.getScore()));

		ImageView iv_hulu = (ImageView) view.findViewById(R.id.iv_hulu);

		if (data.isIsadmin()) {
			// Colours and drawables are resolved from theme attributes on each bind, so rows drawn
			// after a theme switch pick up the new theme's values.
			int color = ThemeManager.getColor(mContext,R.attr.textColorTopicHuluDetailRed);
			tv_reason.setTextColor(color);
			tv_score.setTextColor(color);
			iv_hulu.setImageDrawable(ThemeManager.getDrawable(mContext,R.attr.drawableHuluRed));
		} else {
			tv_reason.setTextColor(ThemeManager.getColor(mContext,android.R.attr.textColorTertiary));
			tv_score.setTextColor(ThemeManager.getColor(mContext,R.attr.textColorGreenTopic));
			iv_hulu.setImageDrawable(ThemeManager.getDrawable(mContext,R.attr.drawableHuluGreen));
		}

		return view;
	}

	@Override
	public void applyTheme(ThemeSetter setter) {
		setter.background(R.id.item_container, R.attr.listSelector)
					.background(R.id.split_item,R.attr.splitColor)
					.textColor(R.id.tv_nick, android.R.attr.textColorSecondary)
					.textColor(R.id.tv_reason, android.R.attr.textColorTertiary);
	}
}
