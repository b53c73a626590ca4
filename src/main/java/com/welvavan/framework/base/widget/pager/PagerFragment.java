package com.welvavan.framework.base.widget.pager;

import android.support.v4.app.Fragment;

/**
 * A page of a SelectedViewPager. PagerSelectedAdapter tells it when it becomes the shown page
 * and when another page takes its place.
 */
public class PagerFragment extends Fragment {

    public void onSelected(int position) {
    }

    public void onUnSelected(int position) {
    }
}
