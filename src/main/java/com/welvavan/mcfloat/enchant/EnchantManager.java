/*
 * Builds a static list of enchantable items, each item id paired with one of the row arrays below.
 * getEnchantItems fills the list on first use and afterwards returns the same shared list.
 */
package com.welvavan.mcfloat.enchant;

import com.welvavan.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the enchant panel offers, each with the enchantments (EnchantUtil rows) it takes.
 */
public class EnchantManager {

    /**
     * Each array holds EnchantUtil row indices that the item accepts. Row 17 appears in every
     * array.
     */
    private static final int[] WEAPON = {9, 10, 11, 12, 13, 14, 17};
    private static final int[] TOOL = {15, 16, 17, 18};
    private static final int[] BOW = {19, 20, 21, 22, 17};
    private static final int[] ARMOR = {0, 1, 3, 4, 7, 17};
    private static final int[] HELMET = {0, 1, 3, 4, 5, 6, 7, 17};
    private static final int[] BOOTS = {0, 1, 2, 3, 4, 7, 8, 17};
    private static final int[] ROD = {23, 24, 17};

    private static final List<EnchantItem> items = new ArrayList<EnchantItem>();

    /**
     * synchronized together with the emptiness check means that calls arriving at the same time
     * fill the list only once.
     */
    public static synchronized void initEnchantments() {
        if (!items.isEmpty()) {
            return;
        }
        add(276, WEAPON);
        add(267, WEAPON);
        add(278, TOOL);
        add(261, BOW);
        add(310, HELMET);
        add(311, ARMOR);
        add(312, ARMOR);
        add(313, BOOTS);
        add(346, ROD);
    }

    private static void add(int id, int[] attrs) {
        items.add(new EnchantItem(id, AppInfoUtils.getItemStack(id, 0).getItemImgId(),
                AppInfoUtils.getItemName(id, 0), attrs));
    }

    public static List<EnchantItem> getEnchantItems() {
        initEnchantments();
        // Callers get the list itself, not a copy.
        return items;
    }
}
