/*
 * Shows one user's favorites as two swipeable tabs, topics first and news second, with each page a
 * fragment built for the same user id. onCreate takes that id from the saved state after
 * recreation, or from the launching intent otherwise. It builds the pager and tab strip only when
 * the id is positive. Comparing the id with the session's user picks the "my" or "his" header
 * text. onSaveInstanceState writes the id back so a recreated activity shows the same user, and
 * onThemeApplied refreshes the tab colors once the strip exists.
 */
package com.welvavan.ui.profile;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.ui.area.news.NewsFavorFragment;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.Colorful.ThemeBuilder;

public class ProfileFavorActivity extends HTBaseActivity {

    /**
     * Bundle key used only for saved instance state; the launching intent carries the id under
     * "userid" instead.
     */
    public static final String userIdKey = "user_id";

    private long userid = 0;
    /**
     * True when the shown user differs from the logged-in one; it is only computed when userid is
     * positive.
     */
    private boolean isOther;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_category);

        userid = getIntent().getLongExtra("userid", 0);
        // After recreation the saved value wins over the intent, so the id kept is the one written
        // in onSaveInstanceState.
        if (savedInstanceState == null) {
            userid = getIntent().getLongExtra("userid", 0);
        } else {
            userid = savedInstanceState.getLong(userIdKey, 0);
        }

        // With a missing or zero id nothing below runs, so viewPager and tabStrip stay null and
        // onThemeApplied relies on its null check.
        if (userid > 0) {
            isOther = userid != SessionManager.getInstance().getUserid();
            if (!isOther) {
                setHeaderBackText(getResources().getString(R.string.my_favorite));
            } else {
                setHeaderBackText(getResources().getString(R.string.his_favorite));
            }

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            // getCount and getItem must stay in step: positions 0 and 1 are the only pages, and
            // getItem returns null for any other position.
            viewPager.setAdapter(new PagerSelectedAdapter(getSupportFragmentManager()) {
                @Override
                public CharSequence getPageTitle(int position) {
                    switch (position) {
                        case 0:
                            return "话题";
                        case 1:
                            return "资讯";
                        default:
                            break;
                    }
                    // Positions other than the two tabs fall back to the base adapter's title.
                    return super.getPageTitle(position);
                }

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public PagerFragment getItem(int position) {
                    switch (position) {
                        case 0:
                            return TopicFavorFragment.newInstance(userid);
                        case 1:
                            return NewsFavorFragment.newInstance(userid);
                        default:
                            break;
                    }
                    return null;
                }
            });

            tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab);
            // 15 dp is converted to pixels for the device's density.
            tabStrip.setTextSize(DisplayUtils.dipToPx(this, 15));
            tabStrip.setIndicatorTextColor(true);
            tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
            tabStrip.setShouldExpand(true);
            // Both colors are resolved from theme attributes rather than fixed values, so they
            // follow the current theme.
            tabStrip.setTextColorResource(ThemeManager.getResourceId(this, android.R.attr.textColorSecondary));
            tabStrip.setIndicatorColorResource(ThemeManager.getResourceId(this, R.attr.textColorGreen));
            // Attached after the adapter is set and the styling applied, so the strip builds its
            // tabs from the adapter's two titles.
            tabStrip.setViewPager(viewPager);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(userIdKey, userid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public long getUserid() {
        return userid;
    }

    @Override
    protected void configureTheme(ThemeBuilder builder) {
        super.configureTheme(builder);

        // Paints the root content view with the theme's default background attribute.
        builder.backgroundColor(android.R.id.content, R.attr.backgroundDefault);
    }

    @Override
    protected void onThemeApplied(int theme) {
        super.onThemeApplied(theme);

        // re-apply the tab colors for the new theme
        if (tabStrip != null) {
            tabStrip.refreshTheme();
        }
    }
}
