/*
 * Clears the target's rectangle with rounded corners, asking the provider for the rectangle on
 * every draw.
 */
package com.welvavan.widget.caseview.highlight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.PopupWindow;

import com.welvavan.widget.caseview.target.TargetRectProvider;

/** Cuts out the target's rectangle with corners of the given radii (pixels). */
public class RoundedRectHighlight implements Highlight {
    /**
     * Corner radii in pixels along x and y, passed as they are to drawRoundRect; 0 for both gives
     * square corners.
     */
    private final int radiusX;
    private final int radiusY;

    public RoundedRectHighlight(int radiusX, int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public void draw(PopupWindow popupWindow, TargetRectProvider target, Canvas canvas, Paint clearPaint) {
        canvas.drawRoundRect(target.getTargetRect(popupWindow), radiusX, radiusY, clearPaint);
    }
}
