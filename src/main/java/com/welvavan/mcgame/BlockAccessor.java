/*
 * Copies a block between a BlockEntry and the world through DTSDKManagerEx. loadBlock fills the id
 * and data from the tile at the entry's coordinates, storeBlock writes them back, and clearBlock
 * sets the tile to id 0 with data 0. Failures are swallowed; after one, loadBlock leaves the
 * entry's id and damage at 0.
 */
package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;

public class BlockAccessor {
    public static void loadBlock(com.welvavan.mcinterface.BlockEntry inputMCMapItem) {
        try {
            int coor_x = inputMCMapItem.getX();
            int coor_y = inputMCMapItem.getY();
            int coor_z = inputMCMapItem.getZ();
            int itemId = DTSDKManagerEx.getTileId(coor_x, coor_y, coor_z);
            int itemDmg = DTSDKManagerEx.getTileData(coor_x, coor_y, coor_z);

            inputMCMapItem.setId(itemId);
            inputMCMapItem.setDamage(itemDmg);
        } catch (Exception e) {
            inputMCMapItem.setId(0);
            inputMCMapItem.setDamage(0);
        }
    }

    public static void storeBlock(com.welvavan.mcinterface.BlockEntry inputMCMapItem) {
        try {
            DTSDKManagerEx.setTile(inputMCMapItem.getX(), inputMCMapItem.getY(), inputMCMapItem.getZ(), inputMCMapItem.getId(), inputMCMapItem.getDamage());
        } catch (Exception e) {
        }
    }

    public static void clearBlock(com.welvavan.mcinterface.BlockEntry inputMCMapItem) {
        try {
            int x = inputMCMapItem.getX();
            int y = inputMCMapItem.getY();
            int z = inputMCMapItem.getZ();

            int blockId = DTSDKManagerEx.getTileId(x, y, z);
            // The tile is cleared only when the read id is non-negative; a negative id leaves it
            // untouched.
            if (blockId >= 0) {
                DTSDKManagerEx.setTile(inputMCMapItem.getX(), inputMCMapItem.getY(), inputMCMapItem.getZ(), 0, 0);
            }
        } catch (Exception e) {
        }
    }
}
