package com.welvavan.mojang.converter;

import java.io.Serializable;

/**
 * An item as the app shows it: id and damage (a saved world calls them type id and durability),
 * count, whether the build tools place it, its name and icon, and where it sits in the bag.
 */
public class ItemStack implements Serializable {
    private int itemId;
    private int itemDmg;
    private int itemCount;
    private boolean itemBuild;
    private String itemName;
    private int itemImgId;
    private int itemBagIdx;
    private int inGameBagIndex;

    public ItemStack(int itemId, int itemDmg, boolean itemBuild, String itemName, int itemImgId) {
        this.itemId = itemId;
        this.itemDmg = itemDmg;
        this.itemBuild = itemBuild;
        this.itemName = itemName;
        this.itemImgId = itemImgId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemDmg() {
        return itemDmg;
    }

    public short getTypeId() {
        return (short) itemId;
    }

    public short getDurability() {
        return (short) itemDmg;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public boolean getItemBuild() {
        return itemBuild;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemImgId() {
        return itemImgId;
    }

    /** Takes over what the other item is (id, damage, name, icon), not its count or bag place. */
    public void setItemInfo(ItemStack info) {
        itemId = info.itemId;
        itemDmg = info.itemDmg;
        itemBuild = info.itemBuild;
        itemName = info.itemName;
        itemImgId = info.itemImgId;
    }

    public void clearItemInfo() {
        itemId = 0;
        itemDmg = 0;
        itemCount = 0;
        itemBuild = false;
        itemName = "";
        itemImgId = 0;
    }

    public void setItemBagIdx(int itemBagIdx) {
        this.itemBagIdx = itemBagIdx;
    }

    public void setmInGameBagIndex(int inGameBagIndex) {
        this.inGameBagIndex = inGameBagIndex;
    }
}
