package com.welvavan.data.map;

import java.util.Comparator;

public class ByDateComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareDate((MapItem2)arg0, (MapItem2)arg1);
	}

	public int compareDate(MapItem2 arg0, MapItem2 arg1) {
		// Plain string order, so dates sort ascending only when all share one fixed-width format.
		return arg0.date.compareTo(arg1.date);
	}
}
