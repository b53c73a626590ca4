/*
 * Holds two coordinates, a block id and a damage value, set through plain setters or directly
 * through the public fields.
 */
package com.welvavan.mcfloat.InstanceZones.routestructure;

public class RouteBlock {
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
