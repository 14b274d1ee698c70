package com.brataza.brokerage.startrader.gui.tables.filter;

public class OrFilter extends LogicFilter {

	public OrFilter(Filter first, Filter second) {
		super(first, second);
	}

	/**
	 * Returns true if either first OR second accept the value. 
	 * @return boolean.
	 */
	public boolean accepts(Object value) {
		// Short-circuits: second is not asked when first accepts.
		return (first.accepts(value) || second.accepts(value));
	}
}
