/*
 * Callbacks for level play: block and entity interactions, item use, touch input, tick and reset
 * notices, view geometry changes and pause. The interface has no default methods, so every
 * implementer must define all eleven, even ones it ignores.
 */
package com.welvavan.mcinterface;

public abstract interface LevelListener {
	public abstract void onBlockBroken(int paramInt1, int paramInt2,
		int paramInt3, int paramInt4, int paramInt5);

	public abstract void onBlockPlaced(int paramInt1, int paramInt2,
		int paramInt3, int paramInt4, int paramInt5);

	public abstract void onEntityHit(int paramInt1, int paramInt2,
		int paramInt3, int paramInt4);

	public abstract void onItemUsed(int paramInt1, int paramInt2, int paramInt3,
		int paramInt4, int paramInt5);

	public abstract void onLevelReset();

	public abstract void onTick();

	public abstract void onTouchEvent(long paramLong, float paramFloat1,
		float paramFloat2, float paramFloat3, float paramFloat4,
		boolean paramBoolean);

	public abstract void onValueChanged(int paramInt, float paramFloat);

	public abstract void onViewMoved(int paramInt1, int paramInt2);

	public abstract void onViewResized(int paramInt1, int paramInt2);

	public abstract void onPause();
}
