/*
 * Measures a view's bounds in its window's coordinates each time the rectangle is asked for, so a
 * moved or resized view is picked up.
 */
package com.welvavan.widget.caseview.target;

import android.graphics.RectF;
import android.view.View;
import android.widget.PopupWindow;

/** The rectangle a view takes in its window. */
public class ViewTarget implements TargetRectProvider {
    private final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public RectF getTargetRect(PopupWindow popupWindow) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
