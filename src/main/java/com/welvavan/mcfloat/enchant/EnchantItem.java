package com.welvavan.mcfloat.enchant;

import android.graphics.Bitmap;

/**
 * An item that can be enchanted and the rows of EnchantUtil's table that apply to it.
 */
public class EnchantItem {
    private final int itemId;
    private final int itemImgId;
    private final String itemName;
    private final int[] supportAttrs;

    public EnchantItem(int itemId, int itemImgId, String itemName, int[] supportAttrs) {
        this.itemId = itemId;
        this.itemImgId = itemImgId;
        this.itemName = itemName;
        this.supportAttrs = supportAttrs;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemImgId() {
        return itemImgId;
    }

    public String getItemName() {
        return itemName;
    }

    /** One enchanted item is made at a time, so no count is shown. */
    public int getItemCount() {
        return 0;
    }

    /** The icon comes from getItemImgId; there is no decoded picture. */
    public Bitmap getItemImage() {
        return null;
    }

    public int getAttrCount() {
        return supportAttrs.length;
    }

    public int[] getSupportAttrs() {
        return supportAttrs;
    }
}
