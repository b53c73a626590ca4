/*
 * Orders MapItem2 entries by their date strings in ascending lexicographic order, casting each raw
 * argument first.
 */
package com.welvavan.data.map;

import java.util.Comparator;

public class ByDateComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareDate((MapItem2)lhs, (MapItem2)rhs);
	}

	public int compareDate(MapItem2 lhs, MapItem2 rhs) {
		return lhs.date.compareTo(rhs.date);
	}
}
