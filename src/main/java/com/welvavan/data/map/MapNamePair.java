/*
 * Pairs a name id with a picture id; the empty constructor leaves both at 0.
 */
package com.welvavan.data.map;

public class MapNamePair {
	public MapNamePair(int nameId, int picId) {
		super();
		this.nameId  = nameId;
		this.picId = picId;
	}
	
	public MapNamePair() {
		super();
	}
	
	public int nameId;
	public int picId;
	
	
	
}
