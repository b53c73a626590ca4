/*
 * A mutable record of a slot index, an id and a running count. MonsterSlotRegistry builds these,
 * matches them by id and calls increment on a match.
 */
package com.welvavan.fortbattle;

public class MonsterSlot {

	// *************************************************** Constants   ***************************************************
	public final static int SLOT_0 = 0;
	public final static int SLOT_1 = 1;
	public final static int SLOT_2 = 2;
	public final static int SLOT_3 = 3;
	public final static int SLOT_4 = 4;
	public final static int SLOT_5 = 5;
	public final static int SLOT_6 = 6;
	public final static int SLOT_7 = 7;
	public final static int SLOT_8 = 8;
	public final static int SLOT_9 = 9;
	public final static int SLOT_10 = 10;
	public final static int SLOT_11 = 11;
	public final static int SLOT_12 = 12;
	public final static int SLOT_13 = 13;
	public final static int SLOT_14 = 14;
	public final static int SLOT_15 = 15;
	public final static int SLOT_16 = 16;
	public final static int SLOT_17 = 17;
	public final static int SLOT_18 = 18;
	public final static int SLOT_19 = 19;
	public final static int SLOT_20 = 20;
	public final static int SLOT_21 = 21;
	public final static int SLOT_22 = 22;
	public final static int SLOT_23 = 23;
	public final static int SLOT_24 = 24;
	public final static int SLOT_25 = 25;
	public final static int SLOT_26 = 26;


	/**
	 * The index is only a label stored at construction; nothing here checks it against a list
	 * position.
	 */
	private int index;
	private int id;
	private int count;

	public MonsterSlot(int inputIndex, int inputId, int inputCount) {
		index 	= inputIndex;
		id 		= inputId;
		count 	= inputCount;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * Counts change by one with no bounds, so decrement can take count below zero.
	 */
	public void increment() {
		count++;
	}

	public void decrement() {
		count--;
	}
	
}
