package com.welvavan.ui.itemadapter.wood;

import android.app.Activity;

import com.welvavan.ToastUtil;
import com.welvavan.data.map.MapCatalog.MapInfo;
import com.welvavan.ui.itemadapter.map.DownAdapter;

/**
 * Wood (texture pack) variant of DownAdapter: its rows download through the wood handler.
 */
public class WoodDownAdapter extends DownAdapter {

    public WoodDownAdapter(Activity context) {
        super(context);
        TAG = "WoodDownAdapter";
    }

    @Override
    protected int getResourceType() {
        return 1000002;
    }

    @Override
    protected void openDetail(MapInfo info) {
        ToastUtil.startWoodDetail(activity, info.id, info.postID);
    }
}
