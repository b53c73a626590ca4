/*
 * Base class for crop-window handles that move one horizontal and one vertical Edge. In a
 * free-form drag, both active edges follow the touch point. Subclasses that keep a target ratio
 * first call chooseActiveEdges to decide which edge leads. A single mutable EdgePair is created in
 * the constructor and reused, so chooseActiveEdges changes the pair that getActiveEdges returns.
 */
package com.welvavan.widget.cropimage.cropwindow.handle;

import android.graphics.Rect;

import com.welvavan.widget.cropimage.cropwindow.edge.Edge;
import com.welvavan.widget.cropimage.cropwindow.edge.EdgePair;
import com.welvavan.widget.cropimage.util.AspectRatioUtils;

/**
由一条水平 Edge 和一条垂直 Edge 组成的 Handle 的抽象基类。
两条 Edge 可以一起调整，也可以只改变其中一条而另一条保持不变。
 */
abstract class EdgeHandle
{
    /**
     * Passed to adjustCoordinate in place of a target ratio when edges move without a fixed ratio.
     */
    private static final float UNFIXED_ASPECT_RATIO_CONSTANT = 1f;
    private Edge horizontalEdge;
    private Edge verticalEdge;

    private EdgePair activeEdges;

    EdgeHandle(Edge horizontalEdge, Edge verticalEdge)
    {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
        // Until chooseActiveEdges runs, the horizontal edge is primary.
        activeEdges = new EdgePair(this.horizontalEdge, this.verticalEdge);
    }

    /**
     * 在不固定宽高比的情况下，按 x,y 坐标调整当前的两条 Edge。
     *
     * @param x 新的 x 坐标
     * @param y 新的 y 坐标
     */
    void updateCropWindow(float x, float y, Rect imageRect, float snapRadius)
    {
        EdgePair activeEdges = getActiveEdges();
        Edge primaryEdge = activeEdges.primaryEdge;
        Edge secondaryEdge = activeEdges.secondaryEdge;
        // Either slot of the public EdgePair may be null; in that case only the other edge moves,
        // and the primary edge is always adjusted before the secondary.
        if (primaryEdge != null)
        {
            primaryEdge.adjustCoordinate(x, y, imageRect, snapRadius, UNFIXED_ASPECT_RATIO_CONSTANT);
        }

        if (secondaryEdge != null)
        {
            secondaryEdge.adjustCoordinate(x, y, imageRect, snapRadius, UNFIXED_ASPECT_RATIO_CONSTANT);
        }
    }

    EdgePair getActiveEdges()
    {
        // This is the shared instance, not a copy, so holders see every later change made by
        // chooseActiveEdges.
        return activeEdges;
    }

    // 根据 x,y 处的宽高比与目标宽高比的大小关系，决定主、次 Edge
    EdgePair chooseActiveEdges(float x, float y, float targetAspectRatio)
    {
        // Example: with a target of 1.0, a ratio of 1.5 at the touch point makes the vertical edge
        // primary, while 0.8, or exactly 1.0, keeps the horizontal edge primary.
        float potentialAspectRatio = getAspectRatio(x, y);
        if (potentialAspectRatio > targetAspectRatio)
        {
            activeEdges.primaryEdge = verticalEdge;
            activeEdges.secondaryEdge = horizontalEdge;
        }
        else
        {
            activeEdges.primaryEdge = horizontalEdge;
            activeEdges.secondaryEdge = verticalEdge;
        }
        return activeEdges;
    }

    private float getAspectRatio(float x, float y)
    {
        // Only this handle's own edges take the touch coordinates; the other two sides use their
        // current Edge coordinates. For a LEFT/TOP handle, left is x, top is y, and right and
        // bottom are read from Edge.
        float left = verticalEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float top = horizontalEdge == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float right = verticalEdge == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        float bottom = horizontalEdge == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();
        return AspectRatioUtils.calculateAspectRatio(left, top, right, bottom);
    }

    /**
     * 按给定的宽高比更新裁剪窗口。
     *
     * @param x 新的 x 坐标
     * @param y 新的 y 坐标
     * @param targetAspectRatio       The aspect ratio to maintain
     */
    abstract void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect,
            float snapRadius);
}
