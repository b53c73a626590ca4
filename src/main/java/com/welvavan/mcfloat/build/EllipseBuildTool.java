package com.welvavan.mcfloat.build;

/**
 * A placed block becomes the centre of an ellipse ring of that block, half axes along x and z,
 * as many layers high as set.
 */
public class EllipseBuildTool extends BuildTool {

    public EllipseBuildTool(StatusPopup status) {
        super(status, 5, 3, 1);
    }

    @Override
    protected String[] getSizeNames() {
        return new String[]{"长半轴", "短半轴", "高"};
    }

    @Override
    public String getTips() {
        return "椭圆：放置中心方块 " + sizes[0] + "x" + sizes[1];
    }

    /** Cells whose centre lies within half a block of the ellipse line. */
    @Override
    public void onBlockPlaced(int id, int data, int x, int y, int z) {
        begin();
        double a = sizes[0];
        double b = sizes[1];
        for (int h = 0; h < sizes[2]; h++) {
            for (int i = -sizes[0]; i <= sizes[0]; i++) {
                for (int j = -sizes[1]; j <= sizes[1]; j++) {
                    double outer = (i * i) / ((a + 0.5) * (a + 0.5)) + (j * j) / ((b + 0.5) * (b + 0.5));
                    double inner = (i * i) / ((a - 0.5) * (a - 0.5)) + (j * j) / ((b - 0.5) * (b - 0.5));
                    if (outer <= 1 && inner > 1) {
                        put(id, data, x + i, y + h, z + j);
                    }
                }
            }
        }
    }
}
