/*
 * Face panel whose colors follow the app theme. It reads the theme colors before the base panel
 * builds its children, and it repaints the panel and tab strip when the theme changes.
 */
package com.welvavan.widget.emoInput;

import android.content.Context;
import android.util.AttributeSet;

import com.welvavan.bbs.R;

/**
 * 跟随主题切换颜色的表情选择视图
 */
public class ThemedFacePanelView extends FacePanelView  implements com.simple.colorful.Themeable {
	
	public ThemedFacePanelView(Context context) {
		super(context);
	}
	
	public ThemedFacePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void init(Context context) {
		
		// Runs from the base constructor before super.init, so the tab strip built there picks up
		// the themed tabBgColor.
		bgColor = com.simple.colorful.ThemeManager.getColor(context, R.attr.backgroundDefault);
		tabBgColor = com.simple.colorful.ThemeManager.getColor(context, R.attr.backgroundDim);
		
		super.init(context);
	}

	@Override
	public com.simple.colorful.Colorful.ThemeBuilder setupTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
		return builder;
	}

	@Override
	public void onThemeChanged() {
		setPanelBackground(com.simple.colorful.ThemeManager.getColor(getContext(), R.attr.backgroundDefault));
		setBottomTabColor(com.simple.colorful.ThemeManager.getColor(getContext(), R.attr.backgroundDim));
	}
}
