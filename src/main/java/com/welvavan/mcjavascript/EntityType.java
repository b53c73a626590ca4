/*
 * Public integer constants naming entity type codes, so callers can use names instead of bare
 * numbers.
 */
package com.welvavan.mcjavascript;

public class EntityType
{
	/**
	 * The constants are not in numeric order (MUSHROOM_COW is 16 while PIG is 12), so look a code
	 * up by its name, not by where it sits.
	 */
	public static final int CHICKEN = 10;
	public static final int COW = 11;
	public static final int MUSHROOM_COW = 16;
	public static final int PIG = 12;
	public static final int SHEEP = 13;
	public static final int WOLF = 14;
	public static final int VILLAGER = 15;
	public static final int ZOMBIE = 32;
	public static final int CREEPER = 33;
	public static final int SKELETON = 34;
	public static final int SPIDER = 35;
	public static final int PIG_ZOMBIE = 36;
	public static final int SLIME = 37;
	public static final int ENDERMAN = 38;
	public static final int SILVERFISH = 39;
	/**
	 * The codes fall into separate ranges (10 to 16, 32 to 39, 63 to 66 and 80 to 84), and no two
	 * names share a value.
	 */
	public static final int PLAYER = 63;
	public static final int ITEM = 64;
	public static final int PRIMED_TNT = 65;
	public static final int FALLING_BLOCK = 66;	
	public static final int ARROW = 80;
	public static final int SNOWBALL = 81;
	public static final int EGG =82;
	public static final int PAINTING = 83;
	public static final int MINECART=84;
}
