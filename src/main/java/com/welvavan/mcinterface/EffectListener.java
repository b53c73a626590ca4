package com.welvavan.mcinterface;

/**
 * Both callbacks take the same five ints in one shared order.
 */
public abstract interface EffectListener {
	public abstract void onEffectAdded(int paramInt1, int paramInt2,
		int paramInt3, int paramInt4, int paramInt5);

	public abstract void onEffectRemoved(int paramInt1, int paramInt2,
		int paramInt3, int paramInt4, int paramInt5);
}
