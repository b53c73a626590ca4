/*
 * Callbacks for an effect added or removed, given id, data and x, y, z.
 */
package com.welvavan.mcinterface;

public abstract interface EffectListener {
	public abstract void onEffectAdded(int id, int data,
		int x, int y, int z);

	public abstract void onEffectRemoved(int id, int data,
		int x, int y, int z);
}
