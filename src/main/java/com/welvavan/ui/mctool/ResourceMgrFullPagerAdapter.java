package com.welvavan.ui.mctool;

import android.view.View;

import com.welvavan.mctool.R;

import java.util.List;

/**
 * The resource manager's pages when JS plugins are on: map, JS, wood, skin.
 */
class ResourceMgrFullPagerAdapter extends ResourceMgrPagerAdapter {

    ResourceMgrFullPagerAdapter(ResourceMgrListActivity activity, List<View> pages) {
        super(activity, pages, R.array.resource_mgr_tabs_full);
    }
}
