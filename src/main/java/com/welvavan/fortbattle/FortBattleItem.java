/*
 * A mutable description of one thing to place in a battle: a type code, an id, a damage value, a
 * count, a corner code and an optional maximum health. The manager in this document reads these
 * fields when it places monsters or items. It uses the corner code to pick a position and, for
 * monsters, the count to decide how many copies to spawn.
 */
package com.welvavan.fortbattle;

public class FortBattleItem {

	// *************************************************** Constants   ***************************************************
	// FortBattleItem types
	public final static int TYPE_PLAYER = 0;
	public final static int TYPE_MONSTER = 1;
	public final static int TYPE_ITEM = 2;
	public final static int TYPE_BLOCK = 3;
	public final static int TYPE_OTHER = 7;
	// Item Corner IDs
	public final static int CORNER_ANY = 0;
	public final static int CORNER_1 = 1;
	public final static int CORNER_2 = 2;
	public final static int CORNER_3 = 3;
	public final static int CORNER_4 = 4;
	/**
	 * The corner field also carries BAG_ITEM and ARMOR_ITEM, which spawnBagItems checks instead of
	 * a position.
	 */
	public final static int BAG_ITEM = 5;
	public final static int ARMOR_ITEM = 6;
	/**
	 * With this corner, spawnMonsters picks a random x and z inside the arena bounds for each
	 * copy.
	 */
	public final static int RANDOM_CORNER = 99;
	
	private int type = 0;
	private int id = 0;
	private int damage = 0;
	private int count = 0;
	private int corner = 0;
	private int maxHealth = 0;

	
	public FortBattleItem(int inputType, int inputId, int inputDmg, int inputCnt, int inputCorner, int inputHealth) {
		type 	= inputType;
		id 		= inputId;
		damage 	= inputDmg;
		count	= inputCnt;
		corner = inputCorner;
		maxHealth = inputHealth;
	}

	/**
	 * Leaves maxHealth at 0; that value goes unchanged into each spawned BlockEntry.
	 */
	public FortBattleItem(int inputType, int inputId, int inputDmg, int inputCnt, int inputCorner) {
		type 	= inputType;
		id 		= inputId;
		damage 	= inputDmg;
		count	= inputCnt;
		corner = inputCorner;
		maxHealth = 0;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getDamage() {
		return damage;
	}
	public void setDamage(int dmg) {
		this.damage = dmg;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int cnt) {
		this.count = cnt;
	}
	
	public int getCorner() {
		return corner;
	}

	public void setCorner(int corner) {
		this.corner = corner;
	}
	
	/**
	 * There is no setter, so maxHealth is fixed once the constructor runs.
	 */
	public int getMaxHealth() {
		return maxHealth;
	}
}
