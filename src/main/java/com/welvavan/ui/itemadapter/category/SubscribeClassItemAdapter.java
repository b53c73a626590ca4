/*
 * Shows topic categories in a list, one row each with title, description, network icon and a
 * subscribe icon. ArrayAdapter inflates and recycles the rows, and getView binds each
 * TopicCategory and attaches new listeners that capture that item. Tapping the row opens the
 * category. Tapping the subscribe area without a login builds a ConfirmDialog whose confirm opens
 * the login page. When logged in, the tap flips the item's isSubscribe flag, runs the one shared
 * CategorySubscribeTask with the new value, and redraws the list so the check or add icon follows.
 * applyTheme supplies the theme colours for the row views.
 */
package com.welvavan.ui.itemadapter.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.SessionManager;
import com.welvavan.http.bbs.category.CategorySubscribeTask;
import com.welvavan.PageNavigator;
import com.welvavan.widget.NetImageView;
import com.welvavan.widget.dialog.ConfirmDialog;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;

public class SubscribeClassItemAdapter extends ArrayAdapter<Object> implements com.simple.colorful.ColorfulView
{
	private Activity activity;
	
	/**
	 * One request object serves every subscribe tap, so each tap must overwrite its subscribe
	 * flag, source and category id before execute.
	 */
	private CategorySubscribeTask subscribeRequest = new CategorySubscribeTask();

	public SubscribeClassItemAdapter(Activity context, ArrayList<Object> MessageModels)
	{
		// Passing R.id.title lets ArrayAdapter inflate the layout and write the item's toString
		// there; getView then overwrites that text with the category title.
		super(context, R.layout.listitem_class_subscribe, R.id.title, MessageModels);
		activity = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The base adapter handles inflation and recycling, so every view below is reset on each
		// call, or a recycled row would keep the previous item's text and icon.
		View view = super.getView(position, convertView, parent);
		
		// Items must be TopicCategory despite the Object element type; any other type fails this
		// cast.
		TopicCategory data = (TopicCategory) getItem(position);
		
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(data.getTitle());
		
		TextView description = (TextView) view.findViewById(R.id.description);
		description.setText(data.getDescription());
		
		NetImageView icon = (NetImageView) view.findViewById(R.id.icon);
		icon.setDefaultRes(R.drawable.discover_pic);
		icon.loadImage160(data.getIcon());
		
		RelativeLayout rly = (RelativeLayout) view.findViewById(R.id.layout_class);
		// A new listener per bind captures this row's item, so a recycled row never acts on the
		// category it showed before.
		rly.setOnClickListener(new CategoryClickListener(data));
		
		RelativeLayout rl_subscribe = (RelativeLayout) view.findViewById(R.id.rl_subscribe);
		rl_subscribe.setOnClickListener(new SubscribeClickListener(data));
		
		ImageView subscribe = (ImageView) view.findViewById(R.id.img_subscribe);
		subscribe.setVisibility(View.VISIBLE);
		
		// Only 1 counts as subscribed; any other value, such as 0, shows the add icon.
		if(data.getIsSubscribe() == 1){
			subscribe.setImageResource(R.drawable.ic_common_check);
		}else{
			subscribe.setImageResource(R.drawable.ic_common_add);
		}

		return view;
	}
	
	@Override
	public void applyTheme(ThemeSetter setter) {
		setter.background(R.id.split_item, R.attr.splitColor)
				.background(R.id.layout_class, R.attr.listSelector)
				.background(R.id.rl_subscribe, R.attr.listSelector)
				.textColor(R.id.title, android.R.attr.textColorPrimary)
				.textColor(R.id.description, android.R.attr.textColorSecondary);
	}
	
	private class SubscribeClickListener implements View.OnClickListener {
		
		private TopicCategory category;

		public SubscribeClickListener(TopicCategory categroy) {
			this.category = categroy;
		}

		@Override
		public void onClick(View v) {
			
			// A logged-out tap changes no state and only sets up the login prompt.
			if (!SessionManager.getInstance().isLoggedIn()) {
                ConfirmDialog dialog = new ConfirmDialog(activity, dialogListener);
                dialog.setButtons("取消", null, "登陆");
                dialog.setContent(null, "登录后才能进行该操作。点击确认进行登录。");
            } else {
            	// The local flag is flipped before the request runs, and notifyDataSetChanged
            	// redraws right after execute, so the icon follows this local value and not any
            	// server response.
            	if (1 == category.getIsSubscribe()) {
    				subscribeRequest.setSubscribe(false);
    				category.setIsSubscribe(0);
    			} else {
    				subscribeRequest.setSubscribe(true);
    				category.setIsSubscribe(1);
    			}

    			subscribeRequest.setSource("CategorySubscribeActivity");
    			subscribeRequest.setCategoryId(category.getCategoryID());
    			subscribeRequest.execute();
    			
    			SubscribeClassItemAdapter.this.notifyDataSetChanged();
            }
		}
	}
	
	/**
	 * One listener is shared by every logged-out tap; only confirm acts, opening the login page
	 * from this adapter's activity.
	 */
	private ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onConfirm() {
			PageNavigator.toLogin(activity);
		}

		@Override
		public void onShow() {
		}

		@Override
		public void onDismiss() {
		}
	};
	
	private class CategoryClickListener implements View.OnClickListener {
		
		private TopicCategory category = null;

		public CategoryClickListener(TopicCategory categroy) {
			this.category = categroy;
		}

		@Override
		public void onClick(View v) {
			PageNavigator.openCategory(getContext(), category);
		}
	}
}
