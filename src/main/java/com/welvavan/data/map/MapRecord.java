/*
 * Holds a string id and a name, with state set to -1 on construction.
 */
package com.welvavan.data.map;

public class MapRecord {
	public String id;
	public String name;
	public int    state;
	public MapRecord(String id, String name) {
		super();
		this.id = id;
		this.name = name;
		this.state = -1;
	}

}
