/*
 * Stacks a TabWidget's tabs vertically, giving each added tab full width, an equal share of the
 * height and a transparent background.
 */
package com.welvavan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import com.welvavan.mctool.R;

public class VerticalTabWigdet extends TabWidget {

	Resources mResources;

	public VerticalTabWigdet(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
		setOrientation(VERTICAL);
	}

	@Override
	public void addView(View child) {
		// Every tab gets WRAP_CONTENT height with the same weight of 1.0, so spare vertical space
		// is split equally among them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		params.setMargins(0, 0, 0, 0);
		child.setLayoutParams(params);

		super.addView(child);
		child.setBackgroundDrawable(mResources.getDrawable(R.color.transparent));
	}
}
