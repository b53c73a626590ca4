package net.zhuoweizhang.mcpelauncher;

import com.mojang.minecraftpe.GameWorld;

/**
 * Stand-in for the script launcher library's natives, over the in-memory GameWorld.
 */
public class ScriptManager {

    /** kind 0 gives the slot's item id, 1 its damage, 2 its count. */
    public static int nativeGetSlotInventory(int slot, int kind) {
        int[] s = GameWorld.inventory[slot];
        return kind == 0 ? s[0] : kind == 1 ? s[2] : s[1];
    }

    public static void nativeMobSetArmor(long entity, int damage, int id, int slot) {
        GameWorld.Entity e = GameWorld.entity(entity);
        if (e != null) {
            e.armor[slot] = id;
        }
    }

    public static void nativeSetHandEquipped(int id, boolean equipped) {
        GameWorld.handItem = equipped ? id : 0;
    }
}
