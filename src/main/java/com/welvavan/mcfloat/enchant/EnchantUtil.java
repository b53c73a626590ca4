package com.welvavan.mcfloat.enchant;

/**
 * The game's 25 enchantments: row n is enchantment type n with its highest level and name. The
 * help texts R.string.enchantContextAttr00..24 follow the same order.
 */
public class EnchantUtil {

    private static final EnchantData[] TABLE = {
            new EnchantData(0, 4, "保护", 0), new EnchantData(1, 4, "火焰保护", 1),
            new EnchantData(2, 4, "摔落保护", 2), new EnchantData(3, 4, "爆炸保护", 3),
            new EnchantData(4, 4, "弹射物保护", 4), new EnchantData(5, 3, "水下呼吸", 5),
            new EnchantData(6, 1, "水下速掘", 6), new EnchantData(7, 3, "荆棘", 7),
            new EnchantData(8, 3, "深海探索者", 8), new EnchantData(9, 5, "锋利", 9),
            new EnchantData(10, 5, "亡灵杀手", 10), new EnchantData(11, 5, "节肢杀手", 11),
            new EnchantData(12, 2, "击退", 12), new EnchantData(13, 2, "火焰附加", 13),
            new EnchantData(14, 3, "抢夺", 14), new EnchantData(15, 5, "效率", 15),
            new EnchantData(16, 1, "精准采集", 16), new EnchantData(17, 3, "耐久", 17),
            new EnchantData(18, 3, "时运", 18), new EnchantData(19, 5, "力量", 19),
            new EnchantData(20, 2, "冲击", 20), new EnchantData(21, 1, "火矢", 21),
            new EnchantData(22, 1, "无限", 22), new EnchantData(23, 3, "海之眷顾", 23),
            new EnchantData(24, 3, "饵钓", 24)};

    /** The highest level of an enchantment type; 0 for no type. */
    public static int getMaxLevel(int type) {
        for (EnchantData row : TABLE) {
            if (row.getEnchantAttr() == type) {
                return row.getMaxLevel();
            }
        }
        return 0;
    }

    public static String getAttrName(int attr) {
        return TABLE[attr].getEnchantName();
    }

    /** The enchantment type the game knows the table row by. */
    public static int getAttrType(int attr) {
        return TABLE[attr].getEnchantAttr();
    }
}
