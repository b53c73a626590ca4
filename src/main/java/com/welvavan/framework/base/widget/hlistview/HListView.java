/*
 * A concrete AbsHListView with no behaviour of its own, so the sideways list with scroll reports
 * can be placed in layouts; all three constructors pass straight through.
 */
package com.welvavan.framework.base.widget.hlistview;

import android.content.Context;
import android.util.AttributeSet;

/** The sideways list of the layouts. */
public class HListView extends AbsHListView {

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
