/*
 * Integer box given by two corners, (x0,y0,z0) and (x1,y1,z1), stored exactly as passed with
 * read-only access: the constructor does not reorder them, so x0 need not be below x1.
 */
package com.welvavan.mcgame;

public class BoundingBox {
	private int x0;
	private int y0;
	private int z0;
	private int x1;
	private int y1;
	private int z1;

	public BoundingBox(int inputX0, int inputY0, int inputZ0, int inputX1,
			int inputY1, int inputZ1) {
		this.x0 = inputX0;
		this.y0 = inputY0;
		this.z0 = inputZ0;
		this.x1 = inputX1;
		this.y1 = inputY1;
		this.z1 = inputZ1;
	}
	
	public int getX0() {
		return x0;
	}
	
	public int getY0() {
		return y0;
	}
	
	public int getZ0() {
		return z0;
	}
	
	public int getX1() {
		return x1;
	}
	
	public int getY1() {
		return y1;
	}
	
	public int getZ1() {
		return z1;
	}
}
