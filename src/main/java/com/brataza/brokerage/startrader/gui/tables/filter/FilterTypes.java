/*
 * Integer codes for filter kinds: no filter, six comparisons, AND, OR and pattern.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

public interface FilterTypes {
	static final int NO_FILTER = 0;

	/**
	 * Codes 1 to 6 equal the comparison combo index minus one.
	 */
	static final int EQUALS = 1;
	static final int GREATER = 2;
	static final int LOWER = 3;
	static final int GREATEREQUALS = 4;
	static final int LOWEREQUALS = 5;
	static final int NOTEQUALS = 6;

	static final int AND = 7;
	static final int OR = 8;

	static final int PATTERN = 9;
};
