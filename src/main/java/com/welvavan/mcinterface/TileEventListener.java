/*
 * Five callbacks, each passed a single int; implementers must define all five.
 */
package com.welvavan.mcinterface;

public abstract interface TileEventListener {
	
	public abstract void handleEventA(int seconds);
	public abstract void handleEventB(int type);
	public abstract void handleEventC(int count);
	public abstract void handleEventD(int count);
	public abstract void handleEventE(int count);
}
