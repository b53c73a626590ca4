/*
 * Builds two ordered lookup tables once, on first use, from the comma-separated strings below:
 * items keyed by id and damage, and creatures keyed by type id. Every public lookup calls
 * initAppInfo first, so no separate set-up call is needed. Each lookup returns a fresh ItemStack
 * copied from the table entry, or a numbered name when the id is unknown.
 */
package com.welvavan.utils;

import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalog of the items and creatures the in-game tools show: names and icons by id and
 * damage. Blocks are the items the build tools place.
 */
public class AppInfoUtils {

    /**
     * Each entry is id:damage:name, and entries are separated by commas; blocks are the only table
     * whose items are marked placeable by the build tools.
     */
    private static final String BLOCKS = "1:0:石头,2:0:草方块,3:0:泥土,4:0:圆石,5:0:木板,7:0:基岩,12:0:沙子,13:0:沙砾,"
            + "17:0:木头,20:0:玻璃,24:0:砂岩,35:0:白色羊毛,35:14:红色羊毛,45:0:砖块,46:0:TNT,49:0:黑曜石,"
            + "72:0:木压力板,98:0:石砖,159:4:黄色粘土,159:5:绿色粘土,159:11:蓝色粘土,159:14:红色粘土";
    private static final String TOOLS = "261:0:弓,262:0:箭,267:0:铁剑,268:0:木剑,272:0:石剑,276:0:钻石剑,278:0:钻石镐,"
            + "283:0:金剑,323:0:告示牌,346:0:钓鱼竿,397:0:骷髅头颅,397:3:头颅";
    private static final String ARMORS = "298:0:皮革帽子,299:0:皮革外套,300:0:皮革裤子,301:0:皮革靴子,"
            + "302:0:锁链头盔,303:0:锁链胸甲,304:0:锁链护腿,305:0:锁链靴子,306:0:铁头盔,307:0:铁胸甲,308:0:铁护腿,"
            + "309:0:铁靴子,310:0:钻石头盔,311:0:钻石胸甲,312:0:钻石护腿,313:0:钻石靴子,"
            + "314:0:金头盔,315:0:金胸甲,316:0:金护腿,317:0:金靴子";
    private static final String FOODS = "260:0:苹果,297:0:面包,322:0:金苹果,364:0:牛排";
    /**
     * Creature entries carry no damage, only type id:name.
     */
    private static final String MOBS = "10:鸡,11:牛,12:猪,13:羊,14:狼,15:村民,16:哞菇,17:鱿鱼,18:兔子,19:蝙蝠,20:铁傀儡,"
            + "21:雪傀儡,22:豹猫,23:马,24:驴,25:骡,26:骷髅马,27:僵尸马,32:僵尸,33:苦力怕,34:骷髅,35:蜘蛛,"
            + "36:僵尸猪人,37:史莱姆,38:末影人,39:蠹虫,40:洞穴蜘蛛,41:恶魂,42:岩浆怪,43:烈焰人,44:僵尸村民,"
            + "45:女巫,47:尸壳,48:流浪者";

    private static final Map<Integer, ItemStack> items = new LinkedHashMap<Integer, ItemStack>();
    private static final Map<Integer, ItemStack> animals = new LinkedHashMap<Integer, ItemStack>();

    public static synchronized void initAppInfo() {
        // A non-empty item table means the catalog is already built; the method is synchronized so
        // two first callers do not both fill it.
        if (!items.isEmpty()) {
            return;
        }
        addItems(BLOCKS, true, R.drawable.item_block);
        addItems(TOOLS, false, R.drawable.item_tool);
        addItems(ARMORS, false, R.drawable.item_armor);
        addItems(FOODS, false, R.drawable.item_food);
        for (String entry : MOBS.split(",")) {
            String[] f = entry.split(":");
            int id = Integer.parseInt(f[0]);
            animals.put(id, new ItemStack(id, 0, false, f[1], R.drawable.item_mob));
        }
    }

    private static void addItems(String table, boolean build, int icon) {
        for (String entry : table.split(",")) {
            String[] f = entry.split(":");
            int id = Integer.parseInt(f[0]);
            int dmg = Integer.parseInt(f[1]);
            items.put(key(id, dmg), new ItemStack(id, dmg, build, f[2], icon));
        }
    }

    /**
     * Packs id and damage into one key; for example, id 35 with damage 14 gives 3514.
     */
    private static int key(int id, int dmg) {
        return id * 100 + dmg;
    }

    /** A new stack each call; an id the catalog lacks is shown by its number. */
    public static ItemStack getItemStack(int id, int dmg) {
        initAppInfo();
        ItemStack known = items.get(key(id, dmg));
        if (known == null) {
            // An unknown damage falls back to the id's damage-0 entry: id 35 with damage 3 finds
            // no key 3503, so it takes the name and icon of 3500 while keeping damage 3.
            known = items.get(key(id, 0));
        }
        if (known == null) {
            // Unknown ids from 1 to 255 count as placeable, and the name is a fixed prefix
            // followed by the number.
            return new ItemStack(id, dmg, id > 0 && id < 256, "物品" + id, R.drawable.item_block);
        }
        return new ItemStack(id, dmg, known.getItemBuild(), known.getItemName(), known.getItemImgId());
    }

    public static ItemStack getAnimalItem(int id) {
        initAppInfo();
        ItemStack known = animals.get(id);
        return new ItemStack(id, 0, false, known != null ? known.getItemName() : "生物" + id, R.drawable.item_mob);
    }

    public static List<ItemStack> getAllItemStacks() {
        initAppInfo();
        List<ItemStack> list = new ArrayList<ItemStack>();
        for (ItemStack item : items.values()) {
            // Each entry goes back through getItemStack, so the list holds new stacks rather than
            // the catalog's own entries.
            list.add(getItemStack(item.getItemId(), item.getItemDmg()));
        }
        return list;
    }

    /** The creature types of the catalog, in its order. */
    public static List<Integer> getEntityTypeIds() {
        initAppInfo();
        return new ArrayList<Integer>(animals.keySet());
    }

    public static String getItemName(int id, int dmg) {
        return getItemStack(id, dmg).getItemName();
    }

    public static String getEntityName(int typeId) {
        return getAnimalItem(typeId).getItemName();
    }

    /** The drawable that shows a creature of this type. */
    public static String getEntityLogoName(int typeId) {
        // Every creature type gets the same drawable name.
        return "item_mob";
    }
}
