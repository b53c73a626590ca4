/*
 * Hosts a tabbed pager of resource lists. onCreate inflates the layout and calls initViewPager,
 * which builds the ViewPagerAdapter and binds the tab strip to the pager. Subclasses then pass
 * category items to showCategories to fill the tabs. For each tab, the adapter asks the activity's
 * createFragment hook for a fragment and caches it by category id. createAdapter and
 * createListLoader are further hooks that return null here and are overridden by subclasses.
 * categoryName is state shared with subclass loaders, which pass it to their API calls.
 */
package com.welvavan.ui.mctool.subject;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.welvavan.StatisticsManager;
import com.welvavan.ToastUtil;
import com.welvavan.data.map.MapCateItem;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.mctool.ResourceCommonListLayout;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommonListActivity extends HTBaseLoadingActivity {
    protected PagerSlidingTabStrip tabStrip;
    protected SelectedViewPager viewPager;
    protected ViewPagerAdapter pagerAdapter;
    /**
     * Starts as an empty string rather than null, since subclass loaders pass it straight into
     * their API calls.
     */
    protected String categoryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_resource);
        View title = findViewById(R.id.title_bar);
        // Must run before anything touches tabStrip, viewPager or pagerAdapter, because all three
        // are assigned inside it; subclass onCreate code relies on super.onCreate having done
        // this.
        initViewPager();
        msgTipView.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        headerRightImage.setImageResource(com.simple.colorful.ThemeManager.getResourceId(this, R.attr.drawableTitleSearch));
        headerRightImage.setVisibility(View.VISIBLE);
        // The search button opens search and records a search click; some subclasses replace this
        // listener with one that only opens search.
        headerRightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.openSearch(CommonListActivity.this);
                StatisticsManager.getInstance().onSearchClick();
            }
        });
    }

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }

    private void initViewPager() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager()); // 构建适配器
        viewPager = (SelectedViewPager) findViewById(R.id.vp_content); // get
        // viewPager
        // ref
        // 设置适配器
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive; with the three rank tabs,
        // every page stays created.
        viewPager.setOffscreenPageLimit(2);// 设置成全缓存状态

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.vp_tabs); // 		pagerSlidingTabStrip 初始化
        tabStrip.setTextColor(0xffaaaaaa);            //分页条字体颜色
        tabStrip.setTextSize(DisplayUtils.dipToPx(this, 17));
        tabStrip.setTabPaddingLeftRight(20);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.mctool_orange));           //设置分页指示器的颜色
        tabStrip.setIndicatorTextColor(true);                // 设置分页指示器文字的颜色和分页指示器的颜色一样
        tabStrip.setIndicatorHeight(DisplayUtils.dipToPx(this, 4));                     // 设置分页指示器的高度
        tabStrip.setDividerColor(getResources().getColor(R.color.background_normal));      //如果设置了它，则每个分页前都将显示一个分割条（分割条并不会填充整个tab高度）
        tabStrip.setShouldExpand(true); //子tab的宽度占整个tabstrip的宽度 （比如10，20，40）相对于（20，20，20）
        tabStrip.setViewPager(viewPager);    //绑定
        tabStrip.setUnderlineColor(getResources().getColor(R.color.background_normal));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hook returning null here; the adapter's cache check treats a null entry as missing, so a
     * null result is requested again on every getItem call.
     */
    public TabListResourceFragment createFragment(int tagId, int pos) {
        return null;
    }

    public DownAdapter createAdapter(int id, int pos) {
        return null;
    }

    public ResourceCommonListLayout.ListLoader createListLoader(int id) {
        return null;
    }

    public class ViewPagerAdapter extends PagerSelectedAdapter {
        /**
         * Keyed by category id rather than position, so a category keeps its fragment even if the
         * item list is reordered.
         */
        protected Map<Integer, TabListResourceFragment> fragmentCache = new HashMap<>();
        protected ArrayList<MapCateItem> items = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Swaps the list reference without copying it; callers must then notify the pager and tab
         * strip, as showCategories does.
         */
        public void setItems(ArrayList<MapCateItem> newItems) {
            items = newItems;
        }

        @Override
        public PagerFragment getItem(int position) { // 创建对应tab到界面
            // The item's long id is narrowed to int to serve as the cache key and the fragment's
            // tag id.
            int id = (int) items.get(position).id;
            if (fragmentCache.get(id) == null) {
                fragmentCache.put(id, createFragment(id, position));
            }
            return fragmentCache.get(id);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps an out-of-range position, e.g. with 3 items position 4 maps to
            // index 1, and the divisor falls back to 1 when the list is empty.
            return items.get(position % (items.size() > 0 ? items.size() : 1)).title;
        }

    }

    /**
     * With six or more tabs, expansion is switched off so tabs keep their natural widths; a later
     * call with fewer items does not switch it back on.
     */
    protected void showCategories(ArrayList<MapCateItem> categoryItems) {
        if (categoryItems.size() >= 6) {
            tabStrip.setShouldExpand(false);
        }

        pagerAdapter.setItems(categoryItems);

        // Both views are notified after setItems so the strip rebuilds its titles and the pager
        // its pages from the new list.
        tabStrip.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
    }
}
