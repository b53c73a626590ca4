package com.welvavan.mcgame;

import com.mojang.minecraftpe.GameWorld;

/**
 * Stand-in for the game library's inventory and spawn natives, over the in-memory GameWorld:
 * slots 0..44 hold {id, count, damage} (the bag is slots 9..44), plus four armour slots.
 */
public class NativeBagAccess {

    public static void clearSlot(int slot) {
        GameWorld.clearSlot(slot);
    }

    public static void addItemInventory(int id, int count, int damage) {
        GameWorld.addItem(id, count, damage);
    }

    /** Each enchantment type i of the item gets levels[i]; a level of 0 leaves the type off. */
    public static void addEnchantedItem(int id, int damage, int count, int[] attrs, int[] levels) {
        synchronized (GameWorld.class) {
            int slot = GameWorld.addItem(id, count, damage);
            if (slot >= 0 && attrs != null && levels != null) {
                GameWorld.enchants.put(slot, new int[][]{attrs.clone(), levels.clone()});
            }
        }
    }

    public static int getSlotId(int slot) {
        return GameWorld.inventory[slot][0];
    }

    public static int getSlotCount(int slot) {
        return GameWorld.inventory[slot][1];
    }

    public static int getSlotDamage(int slot) {
        return GameWorld.inventory[slot][2];
    }

    public static int getArmorSlot(int slot) {
        return GameWorld.player.armor[slot];
    }

    public static void setArmorSlot(int slot, int id) {
        GameWorld.player.armor[slot] = id;
    }

    public static void spawnEntity(float x, float y, float z, int type, String skin) {
        spawnEntity(x, y, z, type, skin, 0);
    }

    public static void spawnEntity(float x, float y, float z, int type, String skin, int maxHealth) {
        GameWorld.spawn(type, x, y, z, null, maxHealth).skin = skin;
    }

    /** A named animal wearing hat, coat, trousers and shoes, holding the weapon. */
    public static void spawnCustomEntity(float x, float y, float z, int type, String name, int maxHealth,
                                         int hat, int coat, int trousers, int shoes, int weapon) {
        GameWorld.Entity e = GameWorld.spawn(type, x, y, z, name, maxHealth);
        e.armor[0] = hat;
        e.armor[1] = coat;
        e.armor[2] = trousers;
        e.armor[3] = shoes;
        e.weapon = weapon;
    }
}
