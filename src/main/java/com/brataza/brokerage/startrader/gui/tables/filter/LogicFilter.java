package com.brataza.brokerage.startrader.gui.tables.filter;

/**
 * A filter that combines two filters by a logical operation; subclasses decide the operation
 * in {@link #accepts(Object)}.
 */
public abstract class LogicFilter extends Filter {

  /** The first combined filter. */
  protected Filter first;

  /** The second combined filter. */
  protected Filter second;

  public LogicFilter(Filter first, Filter second) {
    this.first = first;
    this.second = second;
  }

  public Filter getFirst() {
    return first;
  }

  public Filter getSecond() {
    return second;
  }
}
