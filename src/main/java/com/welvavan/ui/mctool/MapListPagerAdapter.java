package com.welvavan.ui.mctool;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.welvavan.mctool.R;

import java.util.List;

/**
 * The pages of the map list screens, views made up front. The titles are those of the map list's
 * tabs (recommended, ranking, categories), from the one the first page shows.
 */
class MapListPagerAdapter extends PagerAdapter {

    private final List<View> pages;
    private final String[] titles;
    private final int first;

    MapListPagerAdapter(Context context, List<View> pages) {
        this(context, pages, 0);
    }

    MapListPagerAdapter(Context context, List<View> pages, int first) {
        this(pages, context.getResources().getStringArray(R.array.map_list_tabs), first);
    }

    MapListPagerAdapter(List<View> pages, String[] titles, int first) {
        this.pages = pages;
        this.titles = titles;
        this.first = first;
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
        return titles[first + position];
    }
}
