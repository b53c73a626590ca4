/*
 * Joins two points picked by block events that follow each other. The first place or break is
 * remembered, and a second event of the same kind fills the cells strictly between the two. A
 * place followed by a break, or the reverse, starts over with the new point as the first. The
 * status tip shows which point is awaited.
 */
package com.welvavan.mcfloat.build;

/**
 * Two blocks placed one after the other are joined by a line of the second block; two blocks
 * broken one after the other clear the line between them.
 */
public class LineBuildTool extends BuildTool {

    private int[] firstPoint;
    private boolean firstRemoved;

    public LineBuildTool(StatusPopup status) {
        super(status);
    }

    @Override
    protected String[] getSizeNames() {
        return new String[0];
    }

    @Override
    public String getTips() {
        return firstPoint == null ? "连线：放置或破坏起点方块" : "连线：放置或破坏终点方块";
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        clearPoints();
    }

    public void clearPoints() {
        firstPoint = null;
        status.setStatusText(getTips());
    }

    @Override
    public void onBlockPlaced(int id, int data, int x, int y, int z) {
        onPoint(false, id, data, x, y, z);
    }

    public void onBlockRemoved(int id, int data, int x, int y, int z) {
        onPoint(true, 0, 0, x, y, z);
    }

    private void onPoint(boolean removed, int id, int data, int x, int y, int z) {
        // The last shape is dropped at once, so an event that only sets the first point leaves no
        // blocks behind.
        oldBlocks = newBlocks = null;
        if (firstPoint == null || firstRemoved != removed) {
            firstPoint = new int[]{x, y, z};
            firstRemoved = removed;
            status.setStatusText(getTips());
            return;
        }
        begin();
        int dx = x - firstPoint[0];
        int dy = y - firstPoint[1];
        int dz = z - firstPoint[2];
        // steps is the largest axis distance, and n runs from 1 to steps-1, so both end blocks
        // stay as the player set them. For example, from (0,0,0) to (4,0,2) steps is 4, giving
        // x=1,2,3 with z=round(0.5)=1, round(1.0)=1 and round(1.5)=2. Equal or adjacent points put
        // nothing. firstPoint is kept, so a further event of the same kind draws a new line from
        // the same start.
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        for (int n = 1; n < steps; n++) {
            put(id, data, firstPoint[0] + Math.round((float) dx * n / steps),
                    firstPoint[1] + Math.round((float) dy * n / steps), firstPoint[2] + Math.round((float) dz * n / steps));
        }
    }
}
