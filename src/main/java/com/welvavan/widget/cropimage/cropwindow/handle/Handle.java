/*
 * Names the crop window's four corners, finds which one a touch lands on, and passes drags to a
 * CornerHandle built with that corner's horizontal and vertical Edge.
 */
package com.welvavan.widget.cropimage.cropwindow.handle;

import android.graphics.Rect;

import com.welvavan.widget.cropimage.cropwindow.edge.Edge;

/**
 * The corners of the crop window that a touch can drag.
 */
public enum Handle {
    TOP_LEFT(new CornerHandle(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerHandle(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(Edge.BOTTOM, Edge.RIGHT));

    private final EdgeHandle helper;

    Handle(EdgeHandle helper) {
        this.helper = helper;
    }

    /** The corner within touchRadius of x,y, or null. */
    public static Handle at(float x, float y, float touchRadius) {
        // Corners are tried in declaration order and the first hit wins, so when a small window
        // brings several corners within reach of one touch, TOP_LEFT beats the others.
        for (Handle handle : values()) {
            float cx = handle == TOP_LEFT || handle == BOTTOM_LEFT ? Edge.LEFT.getCoordinate() : Edge.RIGHT.getCoordinate();
            float cy = handle == TOP_LEFT || handle == TOP_RIGHT ? Edge.TOP.getCoordinate() : Edge.BOTTOM.getCoordinate();
            // The reach is a square, not a circle: with radius 48, a touch 40 left of and 40 above
            // a corner still counts.
            if (Math.abs(x - cx) <= touchRadius && Math.abs(y - cy) <= touchRadius) {
                return handle;
            }
        }
        return null;
    }

    public void updateCropWindow(float x, float y, Rect imageRect, float snapRadius) {
        helper.updateCropWindow(x, y, imageRect, snapRadius);
    }

    public void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        helper.updateCropWindow(x, y, targetAspectRatio, imageRect, snapRadius);
    }
}
