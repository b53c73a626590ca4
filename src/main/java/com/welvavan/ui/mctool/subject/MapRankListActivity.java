/*
 * Rank list for maps. onCreate fills three fixed tabs and reports each tab selection under
 * moreTabEventName. Each tab's category id flows through createFragment into
 * TabListResourceFragment and selects the loader in createListLoader, so the ids in
 * initDefaultCates must match the branches there. JS and skin subclasses call setMoreTab after
 * super.onCreate to change cateTag and the event name.
 */
package com.welvavan.ui.mctool.subject;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.welvavan.StatisticsManager;
import com.welvavan.data.map.MapCateItem;
import com.welvavan.module.CategoryApi;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.mctool.ResourceCommonListLayout;

import java.util.ArrayList;

public class MapRankListActivity extends CommonListActivity {
    /**
     * Defaults to 1 and is replaced through setMoreTab by subclasses.
     */
    protected int cateTag = 1;
    protected String moreTabEventName = "click_map_more_tab";

    void initDefaultCates() {
        ArrayList<MapCateItem> items = new ArrayList<MapCateItem>();
        items.add(new MapCateItem(2L, "精选"));
        items.add(new MapCateItem(3L, "最新"));
        // Insertion order fixes the positions: featured (id 2) at 0, latest (id 3) at 1 and weekly
        // (id 2's sibling id 1) at 2, matching the recommend, new and rank labels in
        // onPageSelected.
        items.add(new MapCateItem(1L, "周榜"));
        showCategories(items);
    }

    protected void setMoreTab(int tag, String tabName) {
        cateTag = tag;
        moreTabEventName = tabName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderBackText("地图");
        initDefaultCates();
        // The listener is attached to the tab strip, which is bound to the pager; only page
        // selection is handled.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keyed by position, not category id: selecting position 2 (the weekly tab, id 1)
                // sends "rank"; positions beyond 2 send nothing.
                switch (position) {
                    case 0:
                        StatisticsManager.getInstance().onEvent(moreTabEventName, "recommend");
                        break;
                    case 1:
                        StatisticsManager.getInstance().onEvent(moreTabEventName, "new");
                        break;
                    case 2:
                        StatisticsManager.getInstance().onEvent(moreTabEventName, "rank");
                        break;
                }
            }

        });
    }

    @Override
    public TabListResourceFragment createFragment(int tagId, int pos) {
        return TabListResourceFragment.newInstance(tagId, pos);
    }

    @Override
    public DownAdapter createAdapter(int id, int pos) {
        // Only the first tab, the featured list, gets an adapter tied to the map analytics event.
        if (pos == 0)
            return new DownAdapter(MapRankListActivity.this, StatisticsManager.AnalyticsEvent.mapEvent);
        return new DownAdapter(MapRankListActivity.this);
    }

    @Override
    public ResourceCommonListLayout.ListLoader createListLoader(int id) {
        // Branches by category id, not position: e.g. the tab at position 0 has id 2 and gets the
        // featured loader.
        if (id == 1)
            return new ResourceCommonListLayout.ListLoader() {

                @Override
                public void load(int categoryId, int start, int count) {
                    CategoryApi.loadMapWeekRank(categoryId, start, count);
                }
            };
        else if (id == 2)
            return new ResourceCommonListLayout.ListLoader() {

                @Override
                public void load(int categoryId, int start, int count) {
                    CategoryApi.loadMapFeatured(categoryId, start, count);
                }
            };
        else if (id == 3)
            return new ResourceCommonListLayout.ListLoader() {

                @Override
                public void load(int categoryId, int start, int count) {
                    CategoryApi.loadMapLatest(categoryId, start, count);
                }
            };
        return null;
    }

}
