package com.welvavan.mojang;

import com.welvavan.mojang.converter.InventorySlot;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The saved local player: its tags as the world's database holds them.
 */
public class Player {
    final Map<String, Object> tags;

    Player(Map<String, Object> tags) {
        this.tags = tags;
    }

    /** The stacks of the tag "Inventory" (Slot, id, Damage, Count), in the order saved. */
    @SuppressWarnings("unchecked")
    public List<InventorySlot> getInventory() {
        List<InventorySlot> slots = new ArrayList<InventorySlot>();
        List<Map<String, Object>> inventory = (List<Map<String, Object>>) tags.get("Inventory");
        if (inventory != null) {
            for (Map<String, Object> item : inventory) {
                ItemStack stack = AppInfoUtils.getItemStack(number(item, "id"), number(item, "Damage"));
                stack.setItemCount(number(item, "Count"));
                slots.add(new InventorySlot((byte) number(item, "Slot"), stack));
            }
        }
        return slots;
    }

    static int number(Map<String, Object> tags, String name) {
        Object value = tags.get(name);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
