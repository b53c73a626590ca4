package com.welvavan.ui.mctool;

import android.support.v4.app.FragmentManager;

import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.mctool.R;

/**
 * The one tab of a JS plugin, skin or wood pack detail: the page its screen makes.
 */
class JsDetailPagerAdapter extends PagerSelectedAdapter {

    private final JsDetailActivity host;

    JsDetailPagerAdapter(JsDetailActivity host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public PagerFragment getItem(int position) {
        return host.getPagerAdapter();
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
