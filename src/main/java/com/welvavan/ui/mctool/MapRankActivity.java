/*
 * Shows the map ranking as a single MapRankingLayout page in a ViewPager whose tab strip is
 * hidden, with a search button in the header. setupViews subscribes the layout to event
 * notifications and asks it to refresh if it holds no data yet. It then installs the adapter and
 * MapRankPageChangeListener. onDestroy unsubscribes the layout.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MapRankActivity extends HTBaseActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<View> pages;
    private MapRankingLayout rankingLayout = null;
    
    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.vpListView);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.homeTabs);

        tabStrip.setTextColorResource(R.color.text_color);
        tabStrip.setTextSize(DisplayUtils.dipToPx(MapRankActivity.this, 15)); 
        tabStrip.setIndicatorColor(getResources().getColor(R.color.mctool_orange));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setDividerColor(getResources().getColor(
                R.color.tab_divider));
        tabStrip.setVisibility(View.GONE);
        tabStrip.setShouldExpand(true);
        pages = new ArrayList<View>();
        
        rankingLayout = new MapRankingLayout(this);
        // Subscribing comes before refreshIfEmpty so that events posted once the refresh starts
        // can reach the layout's subscriber.
        rankingLayout.setSubscribed(true);
        // MapRankingLayout never assigns rankingInfo in its own code, so on a freshly built layout
        // this normally starts the pull-to-refresh state.
        rankingLayout.refreshIfEmpty();
        pages.add(rankingLayout);

        viewPager.setAdapter(new MapRankPagerAdapter(this, pages));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new MapRankPageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        
        setHeaderBackText("地图排行");

        setupViews();
        
        headerRightImage.setImageResource(R.drawable.btn_main_search_selector);
        headerRightImage.setVisibility(View.VISIBLE);
        headerRightImage.setOnClickListener(new MapRankSearchClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens before setupViews created the layout.
        if (null != rankingLayout) {
            rankingLayout.setSubscribed(false);
        }
    }
    
}
