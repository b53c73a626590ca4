/*
 * Presents the map download screen as three swipeable pages (recommended, ranking and category) in
 * a ViewPager with a visible tab strip. setupViews creates the three layouts, subscribes the
 * recommended and ranking layouts to event notifications, and adds the pages in that order, so tab
 * 0 is recommended, tab 1 ranking and tab 2 category. It then attaches MapListPageChangeListener.
 * onDestroy unsubscribes the two layouts that were subscribed.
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

public class MapListActivity extends HTBaseActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<View> pages;
    private MapRecommendLayout recommendLayout = null;
    MapRankingLayout rankingLayout = null;
    MapCategoryLayout extraPage = null;
    
    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.vpListView);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.homeTabs);

        tabStrip.setTextColorResource(R.color.text_color);
        tabStrip.setTextSize(DisplayUtils.dipToPx(MapListActivity.this, 15)); 
        tabStrip.setIndicatorColor(getResources().getColor(R.color.mctool_orange));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setDividerColor(getResources().getColor(
                R.color.tab_divider));
        tabStrip.setShouldExpand(true);
        pages = new ArrayList<View>();
        
        recommendLayout = new MapRecommendLayout(this);
        extraPage = new MapCategoryLayout(MapListActivity.this);
        rankingLayout = new MapRankingLayout(this);
        
        // Only these two pages are subscribed; the category page gets no setSubscribed call here.
        recommendLayout.setSubscribed(true);
        rankingLayout.setSubscribed(true);
        
        // The order of these adds fixes each page's tab index.
        pages.add(recommendLayout);
        pages.add(rankingLayout);
        pages.add(extraPage);
        
        viewPager.setAdapter(new MapListPagerAdapter(this, pages));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new MapListPageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        
        setHeaderBackText("地图下载");

        setupViews();
        
        headerRightImage.setImageResource(R.drawable.btn_main_search_selector);
        headerRightImage.setVisibility(View.VISIBLE);
        headerRightImage.setOnClickListener(new MapListSearchClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before setupViews created the layouts.
        if (null != recommendLayout) {
            recommendLayout.setSubscribed(false);
        }
        if (null != rankingLayout) {
            rankingLayout.setSubscribed(false);
        }
    }
    
}
