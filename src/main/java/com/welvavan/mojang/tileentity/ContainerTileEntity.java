package com.welvavan.mojang.tileentity;

/**
 * A tile entity that holds items; each kind says how many slots it has.
 */
public class ContainerTileEntity extends TileEntity {
    public int getContainerSize() {
        return 0;
    }
}
