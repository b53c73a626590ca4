/*
 * Item category codes; the positive ones are distinct powers of two, and INTERNAL is -1.
 */
package com.welvavan.mcjavascript;

public class ItemCategory
{
    public static final int INTERNAL = -1;
    public static final int MATERIAL = 1;
    public static final int TOOL = 2;
    public static final int FOOD = 4;
    public static final int DECORATION = 8;

    private ItemCategory()
    {
    }
}
