package com.welvavan.widget.cropimage.cropwindow.handle;

import android.graphics.Rect;

import com.welvavan.widget.cropimage.cropwindow.edge.Edge;
import com.welvavan.widget.cropimage.cropwindow.edge.EdgePair;

/**
 * A corner of the crop window: it moves its two edges; held to an aspect ratio, the edge the
 * touch leads moves and the other follows the ratio, as far as the picture's border; there the
 * leading edge gives way to keep the ratio.
 */
class CornerHandle extends EdgeHandle {

    CornerHandle(Edge horizontalEdge, Edge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    @Override
    void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        EdgePair edges = chooseActiveEdges(x, y, targetAspectRatio);
        edges.primaryEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);
        edges.secondaryEdge.adjustCoordinate(targetAspectRatio);
        float followed = edges.secondaryEdge.getCoordinate();
        edges.secondaryEdge.adjustCoordinate(followed, followed, imageRect, 0, targetAspectRatio);
        if (edges.secondaryEdge.getCoordinate() != followed) {
            edges.primaryEdge.adjustCoordinate(targetAspectRatio);
        }
    }
}
