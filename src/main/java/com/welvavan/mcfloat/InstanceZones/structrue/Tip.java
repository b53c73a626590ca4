/*
 * Holds a time value and its text, both public and changeable.
 */
package com.welvavan.mcfloat.InstanceZones.structrue;

public class Tip {
	public int time;
	public String tipText;
	public Tip(int time,String tipText) {
		this.time = time;
		this.tipText = tipText;
	}
}
