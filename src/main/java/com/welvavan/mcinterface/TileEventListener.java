package com.welvavan.mcinterface;

/**
 * Five callbacks that each take one int; every implementer must define all five.
 */
public abstract interface TileEventListener {
	
	public abstract void handleEventA(int paramInt);
	public abstract void handleEventB(int paramInt);
	public abstract void handleEventC(int paramInt);
	public abstract void handleEventD(int paramInt);
	public abstract void handleEventE(int paramInt);
}
