package com.brataza.brokerage.startrader.gui.core;

/**
 * <p>This interface should be used by Panels which can handle the multi rowed
 * 2. Level functionality. It defines a set of configuration parameters to control
 * this functionality. Not all of the provided parameters have to be used.
 *
 */
public interface SecondLevelConfigurable extends ConfigurableObject {
  /**
   * Name of property which indicates if the 2.Level of a panel is shown.
   * Values are SECOND_LEVEL_STATE_ON and SECOND_LEVEL_STATE_OFF.
   */
  public static final String SECOND_LEVEL_STATE= "SecondLevelState";

  /**
   * Name of property which indicates the depth of the 2.Level.
   */
  public static final String SECOND_LEVEL_DEPTH      = "SecondLevelDepth";


  /**
   * Enumeration of available 2.Level states.
   * <pre>
   * +----------------+--------------------------------------+
   * |Enumeration     |Description                           |
   * +----------------+--------------------------------------+
   * |SECOND_LEVEL_STATE_ON |second level functionality enabled    |
   * |SECOND_LEVEL_STATE_OFF|second level functionality disabled   |
   * +----------------+--------------------------------------+
   * </pre>
   */
  public static final String SECOND_LEVEL_STATE_ON = "On";
  /**
   * These are plain strings, so a stored state matches only if it equals one of them exactly,
   * including case.
   */
  public static final String SECOND_LEVEL_STATE_OFF = "Off";

}
