package com.brataza.module.updater.util;

import java.util.Comparator;

/**
 * Orders jar entries by the length of their names, shorter first (so a directory comes before the
 * entries in it); names of equal length are ordered alphabetically, so the order and with it the
 * jar built from a patch is always the same.
 */
public class LengthComparator implements Comparator<Object> {

	public int compare(Object o1, Object o2) {
		String s1 = o1.toString();
		String s2 = o2.toString();
		if (s1.length() != s2.length()) {
			return s1.length() - s2.length();
		}
		return s1.compareTo(s2);
	}
}
