package com.brataza.brokerage.startrader.gui.panels;

/**
 * Plain int codes compared by value, so the three must stay distinct.
 */
public interface ChangeTypes {
  public static final int CHANGE_TYPE_VALUE_EDITED = 0; // value was edited
  public static final int CHANGE_TYPE_VALUE_SET = 1; // value is taken from other source
  public static final int CHANGE_TYPE_VALUE_SYNCHRONIZED = 2; // value is unchanged, but linked tab has changed value and old value is synchronized
  
}
