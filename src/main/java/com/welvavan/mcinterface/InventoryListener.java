/*
 * Callback receiving the inventory contents as a list of ItemStack2.
 */
package com.welvavan.mcinterface;

import java.util.ArrayList;

public abstract interface InventoryListener {
	public abstract void onInventoryChanged(
		ArrayList<ItemStack2> items);
}
