package com.welvavan.ui.profile;

import android.os.Bundle;

import com.welvavan.bbs.R;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.Colorful.ThemeBuilder;

/**
 * 空间风格：推荐 & 自定义两个标签页
 *
 */
@SuppressWarnings("deprecation")
public class SpaceStyleActivity extends HTBaseActivity {

    public static final String EXTRA_PROFILE_INFO = "EXTRA_PROFILE_INFO";
    public static final String EXTRA_PAGE_INDEX = "EXTRA_PAGE_INDEX";
    public static final String EXTRA_FROM_HOME = "EXTRA_FROM_HOME";

    private int pageIndex;
    private ProfileInfo profileInfo;
    private boolean fromHome;

    private SelectedViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_viewpager_with_tabstrip);

        pageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, 0);
        profileInfo = getIntent().getParcelableExtra(EXTRA_PROFILE_INFO);
        // A missing extra counts as coming from home.
        fromHome = getIntent().getBooleanExtra(EXTRA_FROM_HOME,true);

        initViews6();
    }

    private void initViews6() {

        viewPager = (SelectedViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new PagerSelectedAdapter(getSupportFragmentManager()) {
            @Override
            public PagerFragment getItem(int position) {
                // Only position 0 is the recommend page, which gets the profile and fromHome
                // values. Every other position builds a custom page with no arguments.
                return position == 0 ? SpaceRecommendStyleFragment.newInstance(profileInfo, fromHome) :
                        new SpaceCustomStyleFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ?
                        getResources().getString(R.string.recommend) :
                        getResources().getString(R.string.custom);
            }
        });

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab);
        tabStrip.setTextSize(DisplayUtils.dipToPx(this, 15));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        tabStrip.setShouldExpand(true);
        // Bound after the adapter is set, since the strip builds its tabs from the adapter's count
        // and page titles.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(ThemeManager.getResourceId(this,
                android.R.attr.textColorSecondary));
        tabStrip.setIndicatorColorResource(ThemeManager.getResourceId(this,
                R.attr.textColorGreen));

        // Any index above 0 opens the custom tab, so 1 and 5 both select page 1. Zero, a negative
        // value or a missing extra stays on the recommend tab.
        if (pageIndex > 0) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void configureTheme(ThemeBuilder builder) {
        super.configureTheme(builder);
        builder.setBackgroundAttr(android.R.id.content, R.attr.backgroundDefault);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);
        // tabStrip is only assigned in initViews6, so a theme change that arrives before then is
        // ignored.
        if (tabStrip != null) {
            tabStrip.refreshTheme();
        }
    }
}
