/*
 * Sorts MapItem2 entries by name with String.compareTo, which compares UTF-16 code units rather
 * than collating.
 */
package com.welvavan.data.map;

import java.util.Comparator;

public class NameComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareName((MapItem2)lhs, (MapItem2)rhs);
	}

	public int compareName(MapItem2 lhs, MapItem2 rhs) {
		return lhs.name.compareTo(rhs.name);
	}
}
