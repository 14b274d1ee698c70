package com.brataza.brokerage.startrader.gui.tables.filter;

/**
 * a filter that combines two filters with a logical AND. The resulting filter accepts a value object when both
 * component filters accepts it.
 */
public class AndFilter extends LogicFilter {

  public AndFilter(Filter first, Filter second) {
	super(first, second);
  }

  public boolean accepts(Object value) {
	// second.accepts is only called when first accepts the value.
	return first.accepts(value) && second.accepts(value);
  }


}
