/*
 * Keeps a fixed table of 26 slots, each pairing an index with an id and a count. The table lives
 * in one static list shared by every caller. The list is filled only during the first getInstance
 * call. Before that, getSlots returns an empty list, and incrementSlotCount and resetCounts do
 * nothing.
 */
package com.welvavan.fortbattle;

import java.util.ArrayList;

public class MonsterSlotRegistry {
	
	private static MonsterSlotRegistry INSTANCE = null;
	
	/**
	 * Static and empty when the class loads; only getInstance fills it.
	 */
	private static ArrayList<MonsterSlot> slots = new ArrayList<MonsterSlot>();

	
	/**
	 * The ids do not follow index order: slot 16 holds 17 and slot 25 holds 18. Each id appears
	 * once, so a lookup by id matches at most one slot.
	 */
	public static synchronized MonsterSlotRegistry getInstance() {
        if (INSTANCE == null) {
        	INSTANCE = new MonsterSlotRegistry();
        	
        	slots.clear();
        	
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_0, 10, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_1, 11, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_2, 12, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_3, 13, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_4, 14, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_5, 15, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_6, 16, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_7, 32, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_8, 33, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_9, 34, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_10, 35, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_11, 36, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_12, 37, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_13, 38, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_14, 39, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_15, 41, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_16, 17, 0));
        	
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_17, 19, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_18, 20, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_19, 21, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_20, 22, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_21, 40, 0));
        	
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_22, 42, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_23, 43, 0));
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_24, 44, 0));
        	
        	
        	slots.add(new MonsterSlot(MonsterSlot.SLOT_25, 18, 0));
        }
		return INSTANCE;
	}
	
	public static void resetCounts() {
    	for (int i = 0; i < slots.size(); i++) {
    		MonsterSlot _tmpMonsterItem = slots.get(i);
    		if (_tmpMonsterItem != null) {
    			_tmpMonsterItem.setCount(0);
    		}
    	}
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the registry.
     */
    public static ArrayList<MonsterSlot> getSlots() {
		return slots;
	}
    
    /**
     * An id missing from the table changes nothing. The loop does not stop at a match, so every
     * slot is checked.
     */
    public static void incrementSlotCount(int inputId) {
    	for (int i = 0; i < slots.size(); i++) {
    		MonsterSlot _tmpMonsterItem = slots.get(i);
    		if (_tmpMonsterItem != null && _tmpMonsterItem.getId() == inputId) {
    			_tmpMonsterItem.increment();
    		}
    	}
    }
}
