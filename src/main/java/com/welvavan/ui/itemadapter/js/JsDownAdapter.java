package com.welvavan.ui.itemadapter.js;

import android.app.Activity;

import com.welvavan.ToastUtil;
import com.welvavan.data.map.MapCatalog.MapInfo;
import com.welvavan.ui.itemadapter.map.DownAdapter;

/**
 * JS plugin variant of DownAdapter: its rows download through the JS handler.
 */
public class JsDownAdapter extends DownAdapter {

    public JsDownAdapter(Activity context) {
        super(context);
        TAG = "JsDownAdapter";
    }

    @Override
    protected int getResourceType() {
        return 1000001;
    }

    @Override
    protected void openDetail(MapInfo info) {
        ToastUtil.startJsDetail(activity, info.id, info.postID);
    }
}
