/*
 * Hosts a single MapCategoryLayout page in a ViewPager, under a header for map categories with a
 * search button. setupViews builds the page list, the adapter and a tab strip that is configured
 * but hidden, then attaches MapCatePageChangeListener. onCreate must set the content view before
 * setupViews, because setupViews looks up the pager and the strip by id.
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

public class MapCateActivity extends HTBaseActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<View> pages;
    private MapCategoryLayout homePage = null;
    
    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.vpListView);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.homeTabs);

        tabStrip.setTextColorResource(R.color.text_color);
        tabStrip.setTextSize(DisplayUtils.dipToPx(MapCateActivity.this, 15)); 
        tabStrip.setIndicatorColor(getResources().getColor(R.color.mctool_orange));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setDividerColor(getResources().getColor(
                R.color.tab_divider));
        // With only one page the strip is hidden, but it is still bound to the pager below so that
        // page changes go through its listener.
        tabStrip.setVisibility(View.GONE);
        tabStrip.setShouldExpand(true);
        pages = new ArrayList<View>();
        
        homePage = new MapCategoryLayout(MapCateActivity.this);
        // The page is marked selected by hand because setCurrentItem(0) runs before the page
        // change listener is attached, so that listener never sees the first page being shown.
        homePage.setPageSelected(true);
        pages.add(homePage);
  
        viewPager.setAdapter(new MapCatePagerAdapter(this, pages));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Created at construction, so it is ready before onCreate calls setupViews.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new MapCatePageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        
        setHeaderBackText("地图分类");

        setupViews();
        
        headerRightImage.setImageResource(R.drawable.btn_main_search_selector);
        headerRightImage.setVisibility(View.VISIBLE);
        headerRightImage.setOnClickListener(new MapCateSearchClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
