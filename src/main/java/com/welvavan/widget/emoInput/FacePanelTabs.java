/*
 * Horizontally scrolling strip of tab buttons laid out in one LinearLayout, with a parallel list
 * used to select a tab by position. Each button's tag holds the index passed to addTab, and a
 * click selects that tag as a position. setCurrentTab repaints every button, highlights the chosen
 * one and notifies the listener only when the selected tag changes. One default tab is added on
 * construction.
 */
package com.welvavan.widget.emoInput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情选项卡切换面板
 * 
 */
public class FacePanelTabs extends HorizontalScrollView {

	/**
	 * 选项卡改变事件接口
	 */
	public interface OnTabChangeListener {
		void onTabChanged(View tabButton, int index);
	}

	/**
	 * 选项卡改变时，监听事件
	 */
	private OnTabChangeListener tabChangeListener = null;

	/**
	 * 当前所选的选项卡索引
	 */
	private int lastIndex = -1;

	/**
	 * 用来容纳所有选项的布局
	 */
	private LinearLayout tabContainer;

	/**
	 * 选项按钮列表
	 */
	private List<Button> tabButtons = new ArrayList<Button>();

	public FacePanelTabs(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(FacePanelView.tabBgColor);
		
		tabContainer = new LinearLayout(getContext());
		tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FacePanelView.tabHeight));
		addView(tabContainer);

		// 添加默认选项卡
		addTab(" 默认 ", 0);
	}

	/**
	 * 清空所有选项按钮
	 */
	public void clearTabs() {
		tabContainer.removeAllViews();
		tabButtons.clear();
	}

	/**
	 * 添加新选项按钮
	 * 
	 * @param title
	 */
	public void addTab(String title, int index) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FacePanelView.tabWidth, FacePanelView.tabHeight);
		Button defBtn = new Button(getContext());
		defBtn.setLayoutParams(params);
		defBtn.setText(title);
		defBtn.setPadding(10, 0, 10, 0);
		defBtn.setTag(index); // 保存标签分类的索引

		tabContainer.addView(defBtn);
		tabButtons.add(defBtn);

		defBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is used as a list position, which matches only while tags equal the
				// order in which buttons were added.
				setCurrentTab((Integer) v.getTag());
			}
		});
	}

	/**
	 * 设置当前选中的选项索引，外部通过此方法选中选项卡
	 * 
	 * @param index
	 */
	@SuppressWarnings("deprecation")
	public void setCurrentTab(int index) {
		clearHighlights();
		
		Button v = tabButtons.get(index);
		v.setSelected(true);
		v.setBackgroundColor(FacePanelView.bgColor);
		v.setTextColor(FacePanelView.tabTextColor);
		
		Integer tag = (Integer) v.getTag();
		// Selecting the tab that is already current only repaints the highlights.
		if (lastIndex != tag) {
			lastIndex = tag;
			if (tabChangeListener != null) {
				tabChangeListener.onTabChanged(v, lastIndex);
			}
		}
	}
	
	private void clearHighlights() {
		for (Button btn : tabButtons) {
			btn.setBackgroundColor(FacePanelView.tabBgColor);
			btn.setSelected(false);
		}
	}

	/**
	 * 重新选中当前已选的tab
	 */
	public void reselectCurrentTab() {
		// lastIndex is used as a list position, so a tab must have been selected first.
		setCurrentTab(lastIndex);
	}

	public OnTabChangeListener getOnTabChangeListener() {
		return tabChangeListener;
	}

	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		tabChangeListener = onTabChangeListener;
	}
}
