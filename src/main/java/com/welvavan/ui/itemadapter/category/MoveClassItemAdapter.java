package com.welvavan.ui.itemadapter.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R.AttrIds;
import com.welvavan.bbs.R.LayoutIds;
import com.welvavan.bbs.R.ViewIds;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.framework.base.image.PaintView;
import com.simple.colorful.b;
import com.simple.colorful.setter.j;

import java.util.ArrayList;

/**
 * Mixes tag header rows and category rows in one list. Every item must be a TopicCategory, since
 * getView casts each one.
 */
public class MoveClassItemAdapter extends ArrayAdapter<Object> implements b {
	
	private static final int TYPE_TAG = 1;
	
	private boolean showAction = true;	
	private Context ctx;

	public MoveClassItemAdapter(Context context, ArrayList<Object> categoryList, boolean showAction) {
		super(context, LayoutIds.listitem_moveclass, ViewIds.title, categoryList);
		ctx = context;
		this.showAction = showAction;
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// ArrayAdapter inflates or recycles the row and fills ViewIds.title with the item's
		// toString(). The bind methods then overwrite it with the real text.
		View v = super.getView(position, convertView, parent);
		final TopicCategory data = (TopicCategory)getItem(position);
		// Type 1 marks a tag header. Any other type is drawn as a category.
		if ( TYPE_TAG == data.type )
			bindTagView(v, data);
		else
			bindCategoryView(v, data);
		return v;
	}
	
	private void bindTagView(View v, TopicCategory data) {
		// A recycled row may have shown a category before, so both sections are switched
		// explicitly.
		v.findViewById(ViewIds.rly_tag).setVisibility(View.VISIBLE);
		v.findViewById(ViewIds.split_class_tag).setVisibility(View.VISIBLE);
		
		v.findViewById(ViewIds.rly_class).setVisibility(View.GONE);
		v.findViewById(ViewIds.split_class).setVisibility(View.GONE);
		
		TextView tvTitle = (TextView) v.findViewById(ViewIds.tag_title);
		tvTitle.setText(data.title);
	}
	
	private void bindCategoryView(View v, final TopicCategory data) {
		// A categoryID of 0 hides both the tag and class sections.
		if ( data.categoryID == 0) {
			v.findViewById(ViewIds.rly_tag).setVisibility(View.GONE);
			v.findViewById(ViewIds.split_class_tag).setVisibility(View.GONE);
			
			v.findViewById(ViewIds.rly_class).setVisibility(View.GONE);
		} else {
			v.findViewById(ViewIds.rly_tag).setVisibility(View.GONE);
			v.findViewById(ViewIds.split_class_tag).setVisibility(View.GONE);
			
			v.findViewById(ViewIds.rly_class).setVisibility(View.VISIBLE);
			v.findViewById(ViewIds.split_class).setVisibility(View.VISIBLE);
			
			TextView title = (TextView)v.findViewById(ViewIds.title);
			title.setText(data.title);
			
			TextView description = (TextView)v.findViewById(ViewIds.description);
			description.setText(data.description);
			
			PaintView icon = (PaintView) v.findViewById(ViewIds.icon);
			UiHelper.loadRoundedIcon(icon, data.icon, UiHelper.dipToPx(ctx, 6));
			
	    	ImageView iv_tu = (ImageView) v.findViewById(ViewIds.iv_tu);
	    	// Only isGood 1 shows the iv_tu mark.
	    	if ( data.isGood == 1 ) {
	    		iv_tu.setVisibility(View.VISIBLE);
	    	} else {
	    		iv_tu.setVisibility(View.GONE);
	    	}
				
			// With showAction off, no click listener is set and btn_info is left untouched.
			if ( showAction ) {
				Button btn_info = (Button) v.findViewById(ViewIds.btn_info);
				btn_info.setVisibility(View.GONE);
				
				v.findViewById(ViewIds.rly_class).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						UiHelper.openCategory(ctx, data);
					}
				});
			}
		}
	}
	
	@Override
	public void a(j ts) {
		ts.bf(ViewIds.rly_tag, AttrIds.backgroundDim)
			.bh(ViewIds.title, android.R.attr.textColorPrimary)
			.bh(ViewIds.tag_title, android.R.attr.textColorSecondary)
			.bh(ViewIds.description, android.R.attr.textColorSecondary)
			.bi(ViewIds.icon, AttrIds.valBrightness)
			.bi(ViewIds.iv_tu, AttrIds.valBrightness)
			.bf(ViewIds.split_class_tag, AttrIds.splitColorDim)
			.bf(ViewIds.split_class, AttrIds.splitColor);
	}
	
}
