/*
 * Wraps an integer bit mask that tells observers what changed in a model, with one flag constant
 * per area.
 */
package com.brataza.brokerage.startrader.businessmodel;

public class ObserverHints
{
  private int hint;
  
  /**
   * Apart from DEPOT_CHANGED, each constant is a single power of two, so flags can be OR-ed into
   * one hint.
   */
  public static final int ALL_CHANGED = 1;
  
  public static final int SESSION_CHANGED = 2;
  
  public static final int ORDER_LIST_CHANGED = 4;
  
  public static final int ACCOUNT_CHANGED = 8;
  
  public static final int DEPOT_PORTFOLIO_CHANGED = 16;

  public static final int WATCHLIST_CHANGED = 32;
  
  public static final int ACCOUNT_ENTRIES_CHANGED = 64;
  
  public static final int ORDER_LIST_UPDATED = 128;
  
  public static final int ACCOUNT_NUMBER_CHANGED = 256;

  public static final int LIGHT_SYNTHESIS_UPDATED = 512;

  public static final int SESSION_TAN_STATE_CHANGED = 1024;

  public static final int DEPOT_POSITIONS_CHANGED = 2048;

  /**
   * The combined mask is 16 | 2048 = 2064.
   */
  public static final int DEPOT_CHANGED = DEPOT_PORTFOLIO_CHANGED | DEPOT_POSITIONS_CHANGED;

  public static final int PREDEFINED_ORDERS_CHANGED = 8192;

  public static final int DEPOT_COMMENT_CHANGED = 16384;

  /**
   * Konstruktor für die ObserverHints
   * 
   * @param hint
   */
  public ObserverHints(int hint)
  {
    this.hint = hint;
  }
  
  /**
   * Gibt den Hint zurück
   * 
   * @return 
   */
  public int getHint()
  {
    return hint;
  }

  
  public String toString()
  {
    return String.valueOf(hint);
  }

  
  public boolean isHint(int hint)
  {
    // Returns true when any bit overlaps. A DEPOT_CHANGED hint (2064) matches
    // DEPOT_POSITIONS_CHANGED because 2064 & 2048 = 2048, but ALL_CHANGED (1) does not match
    // ORDER_LIST_CHANGED because 1 & 4 = 0.
    return (hint & this.hint) > 0;
  }
}
