/*
 * Sorts MapItem2 entries by file size in ascending order.
 */
package com.welvavan.data.map;

import java.util.Comparator;

public class SizeComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareSize((MapItem2)lhs, (MapItem2)rhs);
	}

	public int compareSize(MapItem2 lhs, MapItem2 rhs) {
		// Only the sign of the long difference is returned, since casting it to int could
		// overflow; for example, 5 minus 12 gives -7 and returns -1.
		long ret = lhs.size - rhs.size;
		return ret > 0 ? 1 : (ret == 0 ? 0 : -1);
	}
}
