/*
 * Fills credit list rows from ScoreItem entries. Each getView call inflates or reuses a
 * listitem_credit row, looks up its views, and binds the sender's nickname, the score and the
 * reason text, and a tap on the sender area opens that user's info screen. Admin entries differ
 * only in colour: red for both nickname and reason, where other entries use brown and black.
 */
package com.welvavan.ui.itemadapter.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.topic.ScoreItem;
import com.welvavan.UiHelper;
import com.welvavan.utils.StringUtils;
import com.welvavan.widget.textview.EmojiTextView;

import java.util.ArrayList;

public class CreditItemAdapter extends BaseAdapter{

	private LayoutInflater mInflater = null;
	private Context context;
	private ArrayList<Object> dataList;
	
	/**
	 * The list is held by reference, not copied, so a caller that changes it must call
	 * notifyDataSetChanged for the rows to follow.
	 */
	public CreditItemAdapter(Context context,ArrayList<Object> dataList){
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.dataList = dataList;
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
		if (convertView == null) {
			// Rows are inflated without a parent, and views are looked up again on every bind
			// because no holder is cached on the row.
			convertView = mInflater.inflate(
					R.layout.listitem_credit, null);
		}

		final ScoreItem data = (ScoreItem) getItem(position);

		LinearLayout ly_sender = (LinearLayout) convertView
				.findViewById(R.id.ly_sender);
		// A new listener is set on each bind and captures this position's item, so a reused row
		// opens the user it now shows.
		ly_sender.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiHelper.startUserInfo(context, data.getUserid());
			}
		});
		
		EmojiTextView tv_nick = (EmojiTextView) convertView
				.findViewById(R.id.tv_nick);
		tv_nick.setText(StringUtils.formatNick(data
				.getUsername()));

		if (data.isIsadmin()) {
			tv_nick.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			tv_nick.setTextColor(context.getResources().getColor(
					R.color.brown));
		}

		TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);

		// String.valueOf turns the score into text so the String form of setText is used.
		tv_score.setText(String.valueOf(data.getScore()));

		EmojiTextView tv_reason = (EmojiTextView) convertView
				.findViewById(R.id.tv_reason);

		tv_reason.setText(data.getScoreTxt());

		if (data.isIsadmin()) {
			tv_reason.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			tv_reason.setTextColor(context.getResources().getColor(
					R.color.black));
		}

		return convertView;
	}

}
