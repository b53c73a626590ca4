/*
 * Tabbed home for studios. onCreate reads the period extras and, for a past period, hides the
 * recommended and all tabs. A RadioGroup listener routes each checked tab id to showTab. showTab
 * keeps one fragment per tab in the fragment manager, tagged with the tab id as text; it adds a
 * fragment on first use and afterwards only shows or hides it, so a tab keeps its state while
 * another is shown. The two ranking fragments receive pastPeriod, month and pastTime.
 */
package com.welvavan.studio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.simple.colorful.Colorful;
import com.welvavan.mctool.R;
import com.welvavan.studio.fragment.AllStudioFragment;
import com.welvavan.studio.fragment.DownloadRankFragment;
import com.welvavan.studio.fragment.MonthRankFragment;
import com.welvavan.studio.fragment.RecommendFragment;
import com.welvavan.ui.base.HTBaseThemeActivity;

/**
 * The studio home: recommended studios, all studios, the month's studio ranking and the month's
 * download ranking, one tab each. For a past month (pastPeriod) only its two rankings are shown.
 */
public class StudioActivity extends HTBaseThemeActivity {

    /**
     * These are intent extras: a missing past_period means the current period, and a missing month
     * or past_time arrives as null.
     */
    public static final String EXTRA_PAST_PERIOD = "past_period";
    public static final String EXTRA_MONTH = "month";
    public static final String EXTRA_PAST_TIME = "past_time";

    private static final int[] TABS = {R.id.rb_studio_recommend, R.id.rb_studio_all, R.id.rb_studio_month_rank,
            R.id.rb_studio_download_rank};

    private boolean pastPeriod;
    private String month;
    private String pastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio);
        pastPeriod = getIntent().getBooleanExtra(EXTRA_PAST_PERIOD, false);
        month = getIntent().getStringExtra(EXTRA_MONTH);
        pastTime = getIntent().getStringExtra(EXTRA_PAST_TIME);

        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_studio_tabs);
        if (pastPeriod) {
            findViewById(R.id.rb_studio_recommend).setVisibility(View.GONE);
            findViewById(R.id.rb_studio_all).setVisibility(View.GONE);
        }
        // The listener is set before the first check below, so that check goes through showTab.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // This runs only on first creation. On recreation, the fragment manager brings back the
        // fragments it held under their tags, and showTab finds them instead of adding duplicates.
        if (savedInstanceState == null) {
            tabs.check(pastPeriod ? R.id.rb_studio_month_rank : R.id.rb_studio_recommend);
        }
    }

    /** Shows the tab's fragment, made the first time its tab is chosen, and hides the others. */
    private void showTab(int tabId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int id : TABS) {
            // The tag is the tab id as text, so the same id always finds the same fragment.
            Fragment fragment = fm.findFragmentByTag(String.valueOf(id));
            if (id == tabId) {
                if (fragment == null) {
                    ft.add(R.id.fl_studio_content, createTab(id), String.valueOf(id));
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    private Fragment createTab(int tabId) {
        if (tabId == R.id.rb_studio_recommend) {
            return new RecommendFragment();
        } else if (tabId == R.id.rb_studio_all) {
            return new AllStudioFragment();
        } else if (tabId == R.id.rb_studio_month_rank) {
            return MonthRankFragment.newInstance(pastPeriod, month, pastTime);
        }
        // Any id other than the first three gives the download ranking.
        return DownloadRankFragment.newInstance(pastPeriod, month, pastTime);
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
    protected void configureTheme(Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
        // The tab bar's background is taken from the theme's title-bar attribute.
        builder.background(R.id.rg_studio_tabs, R.attr.backgroundTitleBar);
    }
}
