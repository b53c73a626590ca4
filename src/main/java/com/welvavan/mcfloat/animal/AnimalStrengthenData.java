package com.welvavan.mcfloat.animal;

import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What a strengthened creature can get: name colours (a name shows in colour when it starts with
 * the game's colour code), the creatures that wear equipment, and the equipment for each slot.
 * The first entry of each slot list is "none".
 */
public class AnimalStrengthenData {

    public static int[] nameColors = {0xffaa0000, 0xffff5555, 0xffffaa00, 0xffffff55, 0xff00aa00, 0xff55ff55,
            0xff00aaaa, 0xff5555ff, 0xffaa00aa, 0xffff55ff, 0xffaaaaaa, 0xffffffff};
    public static String[] colorPrefixes = {"§4", "§c", "§6", "§e", "§2", "§a", "§3", "§9", "§5", "§d", "§7", ""};

    /** Zombie, skeleton, zombie pigman, zombie villager, husk, stray. */
    public static int[] equipableAnimalIds = {32, 34, 36, 44, 47, 48};

    public static List<ItemStack> getHelmets() {
        return slot(R.drawable.ico_animal_strengthen_helmet, 298, 302, 306, 310, 314);
    }

    public static List<ItemStack> getArmors() {
        return slot(R.drawable.ico_animal_strengthen_armors, 299, 303, 307, 311, 315);
    }

    public static List<ItemStack> getPants() {
        return slot(R.drawable.ico_animal_strengthen_pants, 300, 304, 308, 312, 316);
    }

    public static List<ItemStack> getShoes() {
        return slot(R.drawable.ico_animal_strengthen_shoes, 301, 305, 309, 313, 317);
    }

    public static List<ItemStack> getHandItems() {
        return slot(R.drawable.ico_animal_strengthen_sword, 268, 272, 267, 283, 276, 261);
    }

    private static List<ItemStack> slot(int emptyIcon, int... ids) {
        List<ItemStack> list = new ArrayList<ItemStack>();
        list.add(new ItemStack(0, 0, false, "无", emptyIcon));
        for (int id : ids) {
            list.add(AppInfoUtils.getItemStack(id, 0));
        }
        return list;
    }
}
