package com.welvavan.mcjavascript;

import com.mojang.minecraftpe.GameWorld;

/**
 * Stand-in for the game library's block-registry natives: the light level and the shape of a
 * block type are recorded in the in-memory GameWorld.
 */
public class DTNativeBlockApi {

    public static void setLightLevel(int blockId, int level) {
        synchronized (GameWorld.class) {
            GameWorld.lightLevels.put(blockId, level);
        }
    }

    public static void setShape(int blockId, double x1, double y1, double z1, double x2, double y2, double z2, int data) {
        synchronized (GameWorld.class) {
            GameWorld.shapes.put(blockId, new double[]{x1, y1, z1, x2, y2, z2, data});
        }
    }
}
