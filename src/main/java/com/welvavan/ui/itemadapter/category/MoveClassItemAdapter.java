/*
 * Fills a list of topic categories in which each item is drawn as either a tag header row or a
 * category row. ArrayAdapter inflates listitem_moveclass and recycles rows, and getView then picks
 * a bind method by the item's type. The bind methods show one of two blocks and hide the other,
 * filling the title, description, rounded icon and recommended marker. When showAction is set,
 * tapping a category block opens it through UiHelper.
 */
package com.welvavan.ui.itemadapter.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.framework.base.image.PaintView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;

/**
 * Items are held as Object but cast to TopicCategory in getView, so any other item type fails with
 * ClassCastException.
 */
public class MoveClassItemAdapter extends ArrayAdapter<Object> implements ColorfulView {
	
	/**
	 * A type equal to this value marks a tag header row; any other value is bound as a category.
	 */
	private static final int TYPE_TAG = 1;
	
	private boolean showAction = true;	
	/**
	 * The context is kept for the dp conversion and for opening a category on click.
	 */
	private Context ctx;

	public MoveClassItemAdapter(Context context, ArrayList<Object> categoryList, boolean showAction) {
		super(context, R.layout.listitem_moveclass, R.id.title, categoryList);
		ctx = context;
		this.showAction = showAction;
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// ArrayAdapter inflates or recycles the row and fills R.id.title with the item's
		// toString(). The bind methods then overwrite it with the real text.
		View v = super.getView(position, convertView, parent);
		final TopicCategory data = (TopicCategory)getItem(position);
		if ( TYPE_TAG == data.type )
			bindTagView(v, data);
		else
			bindCategoryView(v, data);
		return v;
	}
	
	/**
	 * Shows the tag block and its divider and hides the category block and its divider, so a
	 * recycled category row does not show through.
	 */
	private void bindTagView(View v, TopicCategory data) {
		v.findViewById(R.id.rly_tag).setVisibility(View.VISIBLE);
		v.findViewById(R.id.split_class_tag).setVisibility(View.VISIBLE);
		
		v.findViewById(R.id.rly_class).setVisibility(View.GONE);
		v.findViewById(R.id.split_class).setVisibility(View.GONE);
		
		TextView tvTitle = (TextView) v.findViewById(R.id.tag_title);
		tvTitle.setText(data.title);
	}
	
	private void bindCategoryView(View v, final TopicCategory data) {
		// A categoryID of 0 hides all four blocks, which leaves the row with no visible content.
		if ( data.categoryID == 0) {
			v.findViewById(R.id.rly_tag).setVisibility(View.GONE);
			v.findViewById(R.id.split_class_tag).setVisibility(View.GONE);
			
			v.findViewById(R.id.rly_class).setVisibility(View.GONE);
			v.findViewById(R.id.split_class).setVisibility(View.GONE);
		} else {
			v.findViewById(R.id.rly_tag).setVisibility(View.GONE);
			v.findViewById(R.id.split_class_tag).setVisibility(View.GONE);
			
			v.findViewById(R.id.rly_class).setVisibility(View.VISIBLE);
			v.findViewById(R.id.split_class).setVisibility(View.VISIBLE);
			
			TextView title = (TextView)v.findViewById(R.id.title);
			title.setText(data.title);
			
			TextView description = (TextView)v.findViewById(R.id.description);
			description.setText(data.description);
			
			PaintView icon = (PaintView) v.findViewById(R.id.icon);
			// The corner radius is 6 dp, converted to pixels through dipToPx for the current
			// screen.
			UiHelper.loadRoundedIcon(icon, data.icon, UiHelper.dipToPx(ctx, 6));
			
	    	ImageView iv_tu = (ImageView) v.findViewById(R.id.iv_tu);
	    	// Only isGood equal to 1 shows the marker.
	    	if ( data.isGood == 1 ) {
	    		iv_tu.setVisibility(View.VISIBLE);
	    	} else {
	    		iv_tu.setVisibility(View.GONE);
	    	}
				
			// Only when showAction is true is the info button hidden and a click listener set;
			// otherwise both are left as the layout or an earlier binding set them.
			if ( showAction ) {
				Button btn_info = (Button) v.findViewById(R.id.btn_info);
				btn_info.setVisibility(View.GONE);
				
				// The listener captures the final data of this binding, so each rebind replaces it
				// with the current row's category.
				v.findViewById(R.id.rly_class).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						UiHelper.openCategory(ctx, data);
					}
				});
			}
		}
	}
	
	@Override
	public void applyTheme(ThemeSetter ts) {
		ts.background(R.id.rly_tag, R.attr.backgroundDim)
			.textColor(R.id.title, android.R.attr.textColorPrimary)
			.textColor(R.id.tag_title, android.R.attr.textColorSecondary)
			.textColor(R.id.description, android.R.attr.textColorSecondary)
			.brightness(R.id.icon, R.attr.valBrightness)
			.brightness(R.id.iv_tu, R.attr.valBrightness)
			.background(R.id.split_class_tag, R.attr.splitColorDim)
			.background(R.id.split_class, R.attr.splitColor);
	}
	
}
