/*
 * Gives the map detail screen's pager a single tab, the map's introduction. The page and its title
 * are both taken from the host activity, and host.item is read only when the pager asks for the
 * page.
 */
package com.welvavan.ui.mctool;

import android.support.v4.app.FragmentManager;

import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.mctool.R;

/**
 * The one tab of the map detail: the map's introduction.
 */
class MapDetailPagerAdapter extends PagerSelectedAdapter {

    /**
     * The detail activity supplies both the map (item) and the string resources for the title.
     */
    private final MapDetailActivity host;

    MapDetailPagerAdapter(MapDetailActivity host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public PagerFragment getItem(int position) {
        // Whatever the position, the page is built by SkinDetailFragment.newInstance from the
        // host's current item.
        return SkinDetailFragment.newInstance(host.item);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return host.getString(R.string.res_detail_intro);
    }
}
