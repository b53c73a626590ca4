/*
 * Clears exactly the target's rectangle from the mask, asking the provider for it on every draw.
 */
package com.welvavan.widget.caseview.highlight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.PopupWindow;

import com.welvavan.widget.caseview.target.TargetRectProvider;

/** Cuts out the target's rectangle. */
public class RectHighlight implements Highlight {
    @Override
    public void draw(PopupWindow popupWindow, TargetRectProvider target, Canvas canvas, Paint clearPaint) {
        canvas.drawRect(target.getTargetRect(popupWindow), clearPaint);
    }
}
