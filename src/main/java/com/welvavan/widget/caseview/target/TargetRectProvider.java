/*
 * Supplies the rectangle a guide step points at, given the popup showing the guide.
 */
package com.welvavan.widget.caseview.target;

import android.graphics.RectF;
import android.widget.PopupWindow;

/**
 * 定义接口TargetRectProvider，其核心方法为获取Rect
 *
 */


public interface TargetRectProvider {

    RectF getTargetRect(PopupWindow popupWindow);

}
