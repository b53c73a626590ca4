package com.welvavan.mcfloat.build;

/**
 * A placed block becomes the corner of a rectangle of that block, width along x and length along
 * z, as many layers high as set.
 */
public class RectBuildTool extends BuildTool {

    public RectBuildTool(StatusPopup status) {
        super(status, 5, 5, 1);
    }

    @Override
    protected String[] getSizeNames() {
        return new String[]{"宽", "长", "高"};
    }

    @Override
    public String getTips() {
        return "矩形：放置一个方块 " + sizes[0] + "x" + sizes[1] + "x" + sizes[2];
    }

    @Override
    public void onBlockPlaced(int id, int data, int x, int y, int z) {
        begin();
        for (int h = 0; h < sizes[2]; h++) {
            for (int i = 0; i < sizes[0]; i++) {
                for (int j = 0; j < sizes[1]; j++) {
                    if (h != 0 || i != 0 || j != 0) {
                        put(id, data, x + i, y + h, z + j);
                    }
                }
            }
        }
    }
}
