package com.welvavan.ui.mctool;

import android.view.View;

import com.welvavan.mctool.R;

import java.util.List;

/**
 * The resource manager's pages (it holds the one its "pos" asks for), titled from that position
 * on: map, wood, skin.
 */
class ResourceMgrPagerAdapter extends MapListPagerAdapter {

    ResourceMgrPagerAdapter(ResourceMgrListActivity activity, List<View> pages) {
        this(activity, pages, R.array.resource_mgr_tabs);
    }

    ResourceMgrPagerAdapter(ResourceMgrListActivity activity, List<View> pages, int titles) {
        super(pages, activity.getResources().getStringArray(titles), activity.position);
    }
}
