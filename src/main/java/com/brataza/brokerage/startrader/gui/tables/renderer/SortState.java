package com.brataza.brokerage.startrader.gui.tables.renderer;

/**
 * Sort and filter state of one header column of the {@link SortButtonRenderer}.
 * <p>
 * A column is sorted when its sort order is above -1 (1 for the first sort column, 2 for the
 * second, ...), and filtered when the filter flag is set. A column that is neither is drawn
 * without the sort and filter icon.
 * </p>
 */
public class SortState {

  /**
   * Position of the column in the sort configuration, starting at 1; -1 when not sorted.
   */
  int sortOrder = -1;

  /**
   * Sort direction; only meaningful while the column is sorted.
   */
  boolean ascending = false;

  /**
   * True while a filter is set on the column.
   */
  boolean filtered = false;

  /**
   * A column that is neither sorted nor filtered.
   */
  public SortState() {
  }

  /**
   * A column that is not sorted, filtered as given.
   */
  public SortState(boolean filtered) {
    this.filtered = filtered;
  }

  /**
   * A sorted column without filter.
   */
  public SortState(int sortOrder, boolean ascending) {
    this.sortOrder = sortOrder;
    this.ascending = ascending;
  }

  /**
   * True when the column is sorted or filtered, so the header needs the icon.
   */
  public boolean isSet() {
    return filtered || sortOrder > -1;
  }
}
