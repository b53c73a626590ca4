/*
 * Clears a circle through the four corners of the target's rectangle, so the whole rectangle shows
 * through the mask.
 */
package com.welvavan.widget.caseview.highlight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.PopupWindow;

import com.welvavan.widget.caseview.target.TargetRectProvider;

/** Cuts out the circle that encloses the target's rectangle. */
public class CircleHighlight implements Highlight {
    @Override
    public void draw(PopupWindow popupWindow, TargetRectProvider target, Canvas canvas, Paint clearPaint) {
        RectF rect = target.getTargetRect(popupWindow);
        // Half the diagonal: a 60 by 80 rectangle has diagonal 100, so the radius of 50 reaches
        // every corner.
        float radius = (float) Math.hypot(rect.width(), rect.height()) / 2;
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
    }
}
