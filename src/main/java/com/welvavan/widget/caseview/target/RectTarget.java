/*
 * Supplies one fixed rectangle, stored at construction and handed back unchanged on every request,
 * whatever popup asks.
 */
package com.welvavan.widget.caseview.target;

import android.content.Context;
import android.graphics.RectF;
import android.widget.PopupWindow;

/** A rectangle given in window pixels. */
public class RectTarget implements TargetRectProvider {
    private final RectF rect;

    public RectTarget(RectF rect, Context context) {
        this.rect = rect;
    }

    @Override
    public RectF getTargetRect(PopupWindow popupWindow) {
        return rect;
    }
}
