package com.welvavan.ui.mctool;

import com.welvavan.data.skin.SkinItem;

import java.util.Comparator;

/**
 * The skin manager's order: the skin in use first, then the newest.
 */
class SkinItemComparator implements Comparator<SkinItem> {

    SkinItemComparator(SkinMgrActivity host) {
    }

    @Override
    public int compare(SkinItem a, SkinItem b) {
        if ((a.state == 1) != (b.state == 1)) {
            return a.state == 1 ? -1 : 1;
        }
        return b.date.compareTo(a.date);
    }
}
