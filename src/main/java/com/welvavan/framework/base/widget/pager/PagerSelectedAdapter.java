package com.welvavan.framework.base.widget.pager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Pages of PagerFragment. When the pager's shown page changes, the old page hears onUnSelected
 * and the new one onSelected, each with its own position.
 */
public abstract class PagerSelectedAdapter extends FragmentPagerAdapter {

    private PagerFragment current;
    private int currentPosition = -1;

    public PagerSelectedAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract PagerFragment getItem(int position);

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != current) {
            if (current != null) {
                current.onUnSelected(currentPosition);
            }
            current = (PagerFragment) object;
            currentPosition = position;
            if (current != null) {
                current.onSelected(position);
            }
        }
    }
}
