package com.welvavan.data.map;

import java.util.Comparator;

public class SizeComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareSize((MapItem2)arg0, (MapItem2)arg1);
	}

	public int compareSize(MapItem2 arg0, MapItem2 arg1) {
		// Ascending by size; the long difference is reduced to -1, 0 or 1.
		long ret = arg0.size - arg1.size;
		return ret > 0 ? 1 : (ret == 0 ? 0 : -1);
	}
}
