package com.welvavan.widget.cropimage.cropwindow.edge;

import android.graphics.Rect;

/**
 * The four edges of the crop window, each holding its coordinate (x for LEFT and RIGHT, y for TOP
 * and BOTTOM) in the view's pixels.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** The window is never narrower or lower than this. */
    public static final int MIN_CROP_LENGTH_PX = 40;

    private float coordinate;

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public float getCoordinate() {
        return coordinate;
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }

    /**
     * Moves this edge to the touch at x,y: kept inside imageRect and at least MIN_CROP_LENGTH_PX
     * from the opposite edge, and snapped onto the image's border when within snapRadius of it.
     * aspectRatio is the ratio the window is held to (1 when free); it does not move this edge.
     */
    public void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        switch (this) {
            case LEFT:
                coordinate = Math.min(Math.max(x, imageRect.left), RIGHT.coordinate - MIN_CROP_LENGTH_PX);
                coordinate = coordinate - imageRect.left < snapRadius ? imageRect.left : coordinate;
                break;
            case TOP:
                coordinate = Math.min(Math.max(y, imageRect.top), BOTTOM.coordinate - MIN_CROP_LENGTH_PX);
                coordinate = coordinate - imageRect.top < snapRadius ? imageRect.top : coordinate;
                break;
            case RIGHT:
                coordinate = Math.max(Math.min(x, imageRect.right), LEFT.coordinate + MIN_CROP_LENGTH_PX);
                coordinate = imageRect.right - coordinate < snapRadius ? imageRect.right : coordinate;
                break;
            default:
                coordinate = Math.max(Math.min(y, imageRect.bottom), TOP.coordinate + MIN_CROP_LENGTH_PX);
                coordinate = imageRect.bottom - coordinate < snapRadius ? imageRect.bottom : coordinate;
                break;
        }
    }

    /**
     * Moves this edge so that the window has aspectRatio (width / height), the other three edges
     * staying where they are.
     */
    public void adjustCoordinate(float aspectRatio) {
        switch (this) {
            case LEFT:
                coordinate = RIGHT.coordinate - getHeight() * aspectRatio;
                break;
            case TOP:
                coordinate = BOTTOM.coordinate - getWidth() / aspectRatio;
                break;
            case RIGHT:
                coordinate = LEFT.coordinate + getHeight() * aspectRatio;
                break;
            default:
                coordinate = TOP.coordinate + getWidth() / aspectRatio;
                break;
        }
    }
}
