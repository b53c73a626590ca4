/*
 * Records the index of the page the resource manager's pager has just selected on
 * ResourceMgrListActivity, and ignores scrolling.
 */
package com.welvavan.ui.mctool;

import android.support.v4.view.ViewPager;

/**
 * Keeps the resource manager's position in step with the page shown.
 */
class ResourceMgrPageChangeListener implements ViewPager.OnPageChangeListener {

    private final ResourceMgrListActivity host;

    ResourceMgrPageChangeListener(ResourceMgrListActivity host) {
        this.host = host;
    }

    /**
     * Only the selected page matters here, so scroll offsets are not used.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // ResourceMgrPagerAdapter reads activity.position when it is built, as the offset of its
        // first title.
        host.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
