package com.welvavan.ui.mctool;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welvavan.mctool.R;

import java.util.List;

/**
 * The resource manager's pages (it holds the one its "pos" asks for), titled from that position
 * on: map, wood, skin.
 */
class ResourceMgrPagerAdapter extends PagerAdapter {

    private final ResourceMgrListActivity activity;
    private final List<View> pages;
    private final int[] titles;
    private final int first;

    ResourceMgrPagerAdapter(ResourceMgrListActivity activity, List<View> pages) {
        this(activity, pages, new int[]{R.string.ResMapMgr, R.string.ResWoodMgr, R.string.ResSkinMgr});
    }

    ResourceMgrPagerAdapter(ResourceMgrListActivity activity, List<View> pages, int[] titles) {
        this.activity = activity;
        this.pages = pages;
        this.titles = titles;
        this.first = activity.position;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int index = first + position;
        return index < titles.length ? activity.getString(titles[index]) : "";
    }
}
