package com.welvavan.widget.cropimage.cropwindow.handle;

import android.graphics.Rect;

import com.welvavan.widget.cropimage.cropwindow.edge.Edge;
import com.welvavan.widget.cropimage.cropwindow.edge.EdgePair;

/**
 * A corner of the crop window: it moves its two edges; held to an aspect ratio, the edge the
 * touch leads moves and the other follows the ratio.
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
    }
}
