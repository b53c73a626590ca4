package com.welvavan.data.map;

import java.util.Comparator;

public class NameComparator implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareName((MapItem2)arg0, (MapItem2)arg1);
	}

	public int compareName(MapItem2 arg0, MapItem2 arg1) {
		// Plain String order, unlike the Chinese-locale collator in MapItem2.
		return arg0.name.compareTo(arg1.name);
	}
}
