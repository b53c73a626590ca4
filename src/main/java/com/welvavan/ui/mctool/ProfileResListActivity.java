/*
 * Shows local resources as four swipeable tabs. onCreate sets the layout and header title, then
 * builds the pager: createAdapter supplies a PagerSelectedAdapter, which is set on the
 * SelectedViewPager before the tab strip is styled and bound to it. The nested adapter maps each
 * tab position to a title string and to a ProfileResFragment created with an integer type code.
 * When a theme is applied, the tab strip refreshes its colors.
 */
package com.welvavan.ui.mctool;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;
import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;

/**
 * 本地资源管理页面，按资源类型分页显示
 */
public class ProfileResListActivity extends HTBaseActivity {

	/**
	 * Holds this instance, set in onCreate before initViews4 reads it for the indicator height.
	 */
	private ProfileResListActivity activity;

	protected SelectedViewPager viewPager;
	protected PagerSelectedAdapter pagerAdapter;
	protected PagerSlidingTabStrip tabStrip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_res_list);
		activity = this;
		initTitle();
		initViews4();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTitle() {
		setHeaderBackText(getResources().getString(R.string.local_manage));
	}

	/**
	 * Looks up views, so it must run after setContentView; a null adapter throws
	 * IllegalStateException instead of leaving the pager empty.
	 */
	private void initViews4() {
		viewPager = (SelectedViewPager) findViewById(R.id.view_pager);
		pagerAdapter = createAdapter();
		if (pagerAdapter != null) {
			viewPager.setAdapter(pagerAdapter);
		} else {
			throw new IllegalStateException("没有初始化Adapter");
		}
		// Keeps up to four pages on each side of the current one, so all four tabs stay alive once
		// created.
		viewPager.setOffscreenPageLimit(4);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab);
		tabStrip.setTextColorResource(ThemeManager.getResourceId(this, android.R.attr.textColorSecondary));
		tabStrip.setIndicatorColorResource(ThemeManager.getResourceId(this, R.attr.textColorGreen));
		tabStrip.setTextSize(DisplayUtils.dipToPx(this, 15));
		tabStrip.setIndicatorTextColor(true);
		tabStrip.setBackgroundResource(R.color.transparent);
		tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
		tabStrip.setShouldExpand(false);
		tabStrip.setIndicatorHeight(DisplayUtils.dipToPx(activity, 4));
		// The adapter must already be set on the pager, because the strip builds its tabs from the
		// adapter's count and titles.
		tabStrip.setViewPager(viewPager);

		tabStrip.setUnderlineColorResource(ThemeManager.getResourceId(this, R.attr.textColorGreen));
	}

	/**
	 * 提供ViewPager的数据源
	 */
	protected PagerSelectedAdapter createAdapter() {
		return new ResourceGameAdapter(this, getSupportFragmentManager());
	}

	@Override
	protected void configureTheme(Colorful.ThemeBuilder builder) {
		super.configureTheme(builder);
		builder.setBackgroundAttr(android.R.id.content, R.attr.backgroundDefault);
	}

	@Override
	protected void onThemeApplied(int themeId) {
		super.onThemeApplied(themeId);
		// The null check skips the refresh while the strip has not yet been created.
		if (tabStrip != null) {
			tabStrip.refreshTheme();
		}
	}

	/**
	 * ViewPager数据源
	 */
	private static class ResourceGameAdapter extends PagerSelectedAdapter {
		/**
		 * Titles are in tab order, and the array length sets the page count, so a new title needs
		 * a matching case in getItem.
		 */
		private static final int[] pageTitleIds = {R.string.map, R.string.js, R.string.wood, R.string.skin};
		private Context context;

		public ResourceGameAdapter(Context context, FragmentManager fm) {
			super(fm);
			this.context = context;
		}

		@Override
		public int getCount() {
			return pageTitleIds.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return context.getString(pageTitleIds[position]);
		}

		@Override
		public PagerFragment getItem(int position) {
			PagerFragment f = null;
			// Tab position and type code differ: positions 0, 1, 2 and 3 pass 1, 2, 4 and 3. So
			// the third tab (wood) uses code 4 and the fourth (skin) uses 3. Any other position
			// returns null.
			switch (position) {
				case 0:
					f = new ProfileResFragment().newInstance(1);
					break;
				case 1:
					f = new ProfileResFragment().newInstance(2);
					break;
				case 2:
					f = new ProfileResFragment().newInstance(4);
					break;
				case 3:
					f = new ProfileResFragment().newInstance(3);
					break;
				default:
					break;
			}
			return f;
		}
	}

}
