package com.welvavan.widget.caseview.highlight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.PopupWindow;

import com.welvavan.widget.caseview.target.TargetRectProvider;

/**
 * The shape that a guide cuts out of its dark mask around the target, with the clearing paint.
 */
public interface Highlight {
    void draw(PopupWindow popupWindow, TargetRectProvider target, Canvas canvas, Paint clearPaint);
}
