package com.welvavan.ui.mctool;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.welvavan.data.map.MapItem2;
import com.welvavan.ui.itemadapter.skin.SkinItemAdapter;

import java.util.List;

import hlx.ui.localresmgr.module.LocalResLoader;

/**
 * The resource manager's page of the skins (the one switched on is the one the game uses).
 */
class SkinMgrLayout extends ResourceMgrLayout {

    SkinMgrLayout(Activity activity) {
        super(activity);
    }

    @Override
    BaseAdapter createAdapter() {
        return new SkinItemAdapter(activity, items);
    }

    @Override
    List<MapItem2> load(int order) {
        return LocalResLoader.loadSkinList(order);
    }
}
