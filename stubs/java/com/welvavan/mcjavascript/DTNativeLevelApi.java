package com.welvavan.mcjavascript;

import com.mojang.minecraftpe.GameWorld;

/**
 * Stand-in for the game library's level natives: tiles of the in-memory GameWorld.
 */
public class DTNativeLevelApi {

    public static int getTile(int x, int y, int z) {
        return GameWorld.getTile(x, y, z);
    }

    public static void setTile(int x, int y, int z, int id, int data) {
        GameWorld.setTile(x, y, z, id, data);
    }
}
