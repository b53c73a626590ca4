/*
 * Shows the user's followed resources as a swiping pager, with one FollowingResFragment page for
 * each resource kind and a PagerSlidingTabStrip tied to the SelectedViewPager. onCreate sets the
 * layout, then the title, then initViews3, which gets its adapter from the overridable
 * createPagerAdapter, styles the tab strip and binds it last. The day/night theme hooks recolour
 * the page background and header icon, and refresh the tab strip whenever a theme is applied.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.welvavan.framework.base.widget.PagerSlidingIndicator;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;

public class FollowingResActivity extends HTBaseActivity {
    private FollowingResActivity activity;
    protected PagerSelectedAdapter pagerAdapter;
    protected SelectedViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_res_list);

        this.activity = this;
        initTitle();
        initViews3();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        setHeaderBackText(activity.getResources().getString(R.string.following_res));
    }

    private void initViews3() {


        viewPager = (SelectedViewPager) findViewById(R.id.locres_view_pager);
        pagerAdapter = createPagerAdapter();
        // createPagerAdapter can be overridden; a null result stops setup at once instead of
        // leaving a pager with no pages.
        if (pagerAdapter == null) {
            throw new IllegalStateException("没有初始化Adapter");
        }
        viewPager.setAdapter(pagerAdapter);
        // With four tabs, every other page is at most three positions away from any current page,
        // so a limit of 3 covers them all.
        viewPager.setOffscreenPageLimit(3);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.locres_sliding_tab);
        // Colours are resolved from theme attributes through ThemeManager rather than fixed colour
        // resources, so they follow the active day or night theme.
        tabStrip.setTextColorResource(com.simple.colorful.ThemeManager.getResourceId(this, android.R.attr.textColorSecondary));
        tabStrip.setIndicatorColorResource(com.simple.colorful.ThemeManager.getResourceId(this, R.attr.textColorGreen));
        // Unselected tab text is 14dp converted to pixels, while the selected tab uses 16sp from
        // the callback below; the strip takes both sizes in pixels.
        tabStrip.setTextSize(DisplayUtils.dipToPx(this, 14));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setBackgroundResource(R.color.transparent);
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        tabStrip.setShouldExpand(false);
        // The indicator is 1dp high, and the underline height is zero, so only the indicator line
        // is drawn under the selected tab.
        tabStrip.setIndicatorHeight(DisplayUtils.dipToPx(activity, 1));
        tabStrip.setDividerColorResource(R.color.transparent);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.background_normal));
        tabStrip.setIndicatorTextSize(new PagerSlidingIndicator.IndicatorTextSizeChange() {
            @Override
            public int getTextSizePx() {
                return DisplayUtils.sp2px(activity, 16.0f);
            }
        });
        // bind ViewPager and Tab
        tabStrip.setViewPager(viewPager);
    }

    protected PagerSelectedAdapter createPagerAdapter() {
        return new LocResListAdapter(getSupportFragmentManager());
    }

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }

    @Override
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);

        // The content background and the header search icon are registered here so a theme switch
        // recolours them along with the base screen.
        builder.background(android.R.id.content, R.attr.backgroundDefault);
        builder.imageDrawable(R.id.sys_header_flright_img, R.attr.drawableTitleSearch);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);
        // tabStrip is still null if a theme is applied before initViews3 has run, so the refresh
        // is skipped then.
        if (tabStrip != null) {
            // 更新按钮配色
            tabStrip.refreshTheme();
        }
    }

    /**
     * Maps tab positions to resource codes. Position 0 gives 1 (map), 1 gives 2 (JS), 2 gives 4
     * (texture) and 3 gives 3 (skin), matching the title order below. Any other position also
     * falls back to map.
     */
    private static class LocResListAdapter extends PagerSelectedAdapter {

        private final static int TAB_FIRST = 1;
        private final static int TAB_SECOND = 2;
        private final static int TAB_THIRD = 3;
        /**
         * The order of these titles must match the position cases in getItem; the array length
         * also sets the page count, so adding a title adds a tab.
         */
        private static final String[] tabTitles = new String[] { "地图", "JS", "材质", "皮肤" };

        public LocResListAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public PagerFragment getItem(int position) {
            FollowingResFragment ret;
            // 资源类型: 1 地图, 2 JS, 3 皮肤, 4 材质
            switch (position) {
            case TAB_FIRST:
                ret = FollowingResFragment.newInstance(2);
                break;
            case TAB_SECOND:
                ret = FollowingResFragment.newInstance(4);
                break;
            case TAB_THIRD:
                ret = FollowingResFragment.newInstance(3);
                break;
            case 0:
            default:
                ret = FollowingResFragment.newInstance(1);
                break;
            }
            return ret;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the array directly; positions are expected to stay below getCount, since any
            // higher position would be out of bounds.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
