/*
 * Same four public fields and setters as RouteBlock: two coordinates, a block id and a damage
 * value, set independently.
 */
package com.welvavan.mcfloat.InstanceZones.structrue;

public class RoutePoint {
	public int abscissa;
	public int ordinate;
	
	public int blockId;
	public int blockDmg;

	public void setAbscissa(int abscissa) {
		this.abscissa = abscissa;
	}

	public void setOrdinate(int ordinate) {
		this.ordinate = ordinate;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}

	public void setBlockDmg(int blockDmg) {
		this.blockDmg = blockDmg;
	}
}
