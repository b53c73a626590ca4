package com.welvavan.widget.cropimage.cropwindow.edge;

/**
 * Class to capture the two edges associated with a motion event, one along the x-axis, and the
 * other along the y-axis. This class is mutable so that it can be updated for each different motion
 * event.
 *
 */
public class EdgePair
{

    /**
     * The primary edge is adjusted before the secondary. The fields are public so
     * chooseActiveEdges can rewrite them in place.
     */
    public Edge primaryEdge;
    public Edge secondaryEdge;

    public EdgePair(Edge primaryEdge, Edge secondaryEdge)
    {
        this.primaryEdge = primaryEdge;
        this.secondaryEdge = secondaryEdge;
    }
}
