/*
 * Describes one immutable load; the factory method turns a string into a request with no resize
 * size.
 */
package com.welvavan.image.pipeline.request;

import android.net.Uri;

/**
 * What to load: the source Uri and, when given, the size it is shown at (0 when not).
 */
public class ImageRequest {

    private final Uri sourceUri;
    private final int resizeWidth;
    private final int resizeHeight;

    public ImageRequest(Uri sourceUri, int resizeWidth, int resizeHeight) {
        this.sourceUri = sourceUri;
        this.resizeWidth = resizeWidth;
        this.resizeHeight = resizeHeight;
    }

    public static ImageRequest fromUri(String uriString) {
        // Null or empty input returns null instead of a request.
        return uriString == null || uriString.length() == 0 ? null : new ImageRequest(Uri.parse(uriString), 0, 0);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    @Override
    public String toString() {
        // The size is added only when either side is positive. Width 100 with height 0 prints the
        // Uri followed by " @100x0"; 0 by 0 prints the Uri alone.
        return sourceUri + (resizeWidth > 0 || resizeHeight > 0 ? " @" + resizeWidth + "x" + resizeHeight : "");
    }
}
