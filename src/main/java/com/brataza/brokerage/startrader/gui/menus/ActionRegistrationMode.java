package com.brataza.brokerage.startrader.gui.menus;

/**
 * Identifies the registration mode for a action
 */
 
public interface ActionRegistrationMode {

  /** no registration */
  public static final int NO_REGISTER = 0;

  /** registration on demand */
  public static final int REGISTER_ON_DEMAND = 1;

  /** global registration */
  public static final int GLOBAL = 2;

}
