package com.welvavan.mojang.converter;

/**
 * One slot of a saved player's inventory and the stack in it.
 */
public class InventorySlot {
    private final byte slot;
    private final ItemStack contents;

    public InventorySlot(byte slot, ItemStack contents) {
        this.slot = slot;
        this.contents = contents;
    }

    public byte getSlot() {
        return slot;
    }

    public ItemStack getContents() {
        return contents;
    }
}
