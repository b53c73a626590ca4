package com.welvavan.mojang.tileentity;

/**
 * A block's extra data in a saved world: the block's place and the tile entity's id.
 */
public class TileEntity {
    private int x;
    private int y;
    private int z;
    private String id;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id + ": " + x + ", " + y + ", " + z;
    }
}
