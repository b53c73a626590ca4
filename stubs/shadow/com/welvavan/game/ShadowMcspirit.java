package com.welvavan.game;

import com.mojang.minecraftpe.GameWorld;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of the game library's mcspirit class that the app calls (inventory
 * slot reads, the player's level, fall damage), as a Robolectric shadow over the in-memory
 * GameWorld. robolectric.properties applies it; the other natives return defaults.
 */
@Implements(mcspirit.class)
public class ShadowMcspirit {

    /** kind 0 gives the slot's item id, 1 its damage, 2 its count. */
    @Implementation
    public static int n(int slot, int kind) {
        int[] s = GameWorld.inventory[slot];
        return kind == 0 ? s[0] : kind == 1 ? s[2] : s[1];
    }

    @Implementation
    public static int p() {
        return GameWorld.level;
    }

    @Implementation
    public static void q(int level) {
        GameWorld.level = level;
    }

    @Implementation
    public static int r() {
        GameWorld.level = 0;
        return 0;
    }

    @Implementation
    public static void setFallWithNoDamage(int mode) {
        GameWorld.fallNoDamage = mode;
    }
}
