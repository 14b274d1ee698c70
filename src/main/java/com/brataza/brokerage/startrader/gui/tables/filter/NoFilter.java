/*
 * Filter that accepts every value, whatever is passed in.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

public class NoFilter extends Filter {

	public NoFilter() {
		super();
	}

	public boolean accepts(Object value) {
		return true;
	}
}
