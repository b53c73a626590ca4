package com.welvavan.ui.mctool;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.widget.pager.PagerFragment;

/**
 * The introduction page of a JS plugin's detail.
 */
class JsDetailPageFactory {

    static PagerFragment create(MapCatalog.MapInfo item) {
        return SkinDetailFragment.newInstance(item);
    }
}
