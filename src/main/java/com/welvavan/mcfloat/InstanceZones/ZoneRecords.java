/*
 * Holds a plain data record of a zone's name and level bounds.
 */
package com.welvavan.mcfloat.InstanceZones;

public class ZoneRecords {

	public static class ZoneRecord {

		public String zoneName;

		public int minLevel;
		public int maxLevel;
	}
}
