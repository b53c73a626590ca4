/*
 * Face picker panel: a FaceView fills the top and a FacePanelTabs strip is pinned to the bottom.
 * This view listens for tab changes and loads the FacePanelData entry for the chosen index into
 * the FaceView. Its sizes and colors are public static fields that FaceGrid and FacePanelTabs read
 * directly, so init must set them before those views are built, and the last panel initialized
 * decides them for all. Tabs can be rebuilt as the default set alone or as the default set plus a
 * second set.
 */
package com.welvavan.widget.emoInput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvavan.bbs.R;
import com.welvavan.utils.DisplayUtils;

/**
 * 表情选择视图
 * 
 * 
 */
public class FacePanelView extends RelativeLayout implements FacePanelTabs.OnTabChangeListener {

	public interface OnItemFaceClickListener {

		void onFaceClick(FaceItem face);
	}

	public static int panelHeight = 0;
	/** 表情显示高度 **/
	public static int faceAreaHeight = 0;
	public static int faceSpacing = 0;
	/** 选项卡高度 **/
	public static int tabHeight = 0;
	/** 选项卡宽度 **/
	public static int tabWidth = 0;

	/** 项目间隙 **/
	public static int itemPadding = 0;

	private FaceView faceView; // 表情区域
	private FacePanelTabs tabs; // 分类表情控制选项卡

	/** 表情区域背景 **/
	public static int bgColor = 0xFFF1F1F1;
	public static int tabBgColor = 0xFFD9D9D9;
	public static int tabTextColor = 0xFF616161;

	private OnItemFaceClickListener onItemFaceClick = null;

	public FacePanelView(Context context) {
		super(context);
		init(context);
	}

	public FacePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FacePanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void initSizes(Context context) {
		panelHeight = DisplayUtils.dipToPx(context, 195);
		faceAreaHeight = DisplayUtils.dipToPx(context, 145);
		faceSpacing = DisplayUtils.dipToPx(context, 15);
		tabHeight = DisplayUtils.dipToPx(context, 35);
		tabWidth = DisplayUtils.dipToPx(context, 70);
		itemPadding = DisplayUtils.dipToPx(context, 5);
	}

	protected void init(Context context) {

		// Sizes must exist before FacePanelTabs is created below, since its constructor reads
		// tabHeight and tabBgColor.
		initSizes(context);
		bgColor = com.simple.colorful.ThemeManager.getColor(context, R.attr.backgroundDefault);
		tabTextColor = com.simple.colorful.ThemeManager.getColor(context, R.attr.colorDownButtonGrey);
		
		setBackgroundColor(bgColor);

		faceView = new FaceView(getContext(), this);
		// The face area is the face height plus spacing; the tabs take tabHeight at the bottom.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, faceAreaHeight + faceSpacing);
		faceView.setLayoutParams(params);
		addView(faceView);

		tabs = new FacePanelTabs(getContext());

		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		tabs.setHorizontalScrollBarEnabled(false);
		tabs.setHorizontalFadingEdgeEnabled(false);
		tabs.setLayoutParams(params2);
		// The listener is set before the first setCurrentTab so that this first selection loads
		// the default faces.
		tabs.setOnTabChangeListener(this);
		addView(tabs);

		// In the layout editor no tab is selected, so no face data is fetched.
		if (!isInEditMode()) {
			// 加载默认表情
			tabs.setCurrentTab(0);
		}
	}

	/** 加载默认的表情 **/
	public void reloadFaces() {
		if (!isInEditMode()) {
			FaceItem[] defaultFaces = FacePanelData.getInstance().get(0);
			faceView.setData(defaultFaces);
		}
	}

	@Override
	public void onTabChanged(View tabButton, int index) {
		FaceItem[] data = FacePanelData.getInstance().get(index);
		faceView.setData(data);
	}

	public void setOnlyDefaultFace(boolean isOnly) {
		if (isOnly) {
			// Both branches rebuild the tabs from scratch. Because the tab strip keeps its last
			// index, setCurrentTab(0) after an earlier selection of 0 repaints but does not reload
			// faces.
			tabs.clearTabs();
			tabs.addTab(" 默认 ", 0);
			tabs.setCurrentTab(0);
		} else {
			tabs.clearTabs();
			tabs.addTab(" 默认 ", 0);
			tabs.addTab("泡泡兵", 1);
			tabs.setCurrentTab(0);
		}
	}

	public OnItemFaceClickListener getOnItemFaceClick() {
		return onItemFaceClick;
	}

	public void setOnItemFaceClick(OnItemFaceClickListener onItemFaceClick) {
		this.onItemFaceClick = onItemFaceClick;
	}

	public void setPanelBackground(int bgColor) {
		this.bgColor = bgColor;
		setBackgroundColor(bgColor);
		
	}

	public void setBottomTabColor(int color) {
		tabBgColor = color;
		tabs.setBackgroundColor(tabBgColor);
		// Reselecting repaints every button with the new static tabBgColor.
		tabs.reselectCurrentTab();
	}
}
