/*
 * Supplies the GUI's shared palette as interface constants, nearly all read from configuration
 * through ServiceConfiguration.getColor, one key per constant. Java initializes these fields once,
 * in the order written, when code first reads any of them. Configuration must therefore be
 * loadable by then, and later changes to the configuration or the look and feel are not picked up.
 * GRAY and VIOLETT are the two colours that do not come from configuration.
 */
package com.brataza.brokerage.startrader.gui;

import java.awt.Color;

import javax.swing.UIManager;

public interface Colors {

  /**
   * Each key is the constant's name under the configuration.colors prefix. What getColor yields
   * for an absent key is up to ServiceConfiguration, so a new constant here needs a matching
   * configuration entry.
   */
  public final static Color BASIC               = ServiceConfiguration.getColor( "configuration.colors.BASIC" );
  public final static Color BASIC_DARKER        = ServiceConfiguration.getColor( "configuration.colors.BASIC_DARKER" );
  public final static Color BASIC_LIGHT         = ServiceConfiguration.getColor( "configuration.colors.BASIC_LIGHT" );
  public final static Color BRIGHT_GRAY         = ServiceConfiguration.getColor( "configuration.colors.BRIGHT_GRAY" );
  /**
   * Read from the Swing look and feel installed when this interface is first initialized; setting
   * another look and feel afterwards leaves this value as it was.
   */
  public final static Color GRAY                = UIManager.getColor( "Button.background" );
  /**
   * Fixed RGB value that neither configuration nor the look and feel can change.
   */
  public final static Color VIOLETT             = new Color( 128, 0, 128 );

  public final static Color NEUTRAL_GRAY        = ServiceConfiguration.getColor( "configuration.colors.NEUTRAL_GRAY" );
  public final static Color BORDER_GRAY         = ServiceConfiguration.getColor( "configuration.colors.BORDER_GRAY" );

  /**
   * Plain and _SELECTED variants use separate keys, so a selected colour is configured on its own
   * rather than derived from the unselected one.
   */
  public final static Color SELECTION_BACKGROUND                      = ServiceConfiguration.getColor( "configuration.colors.SELECTION_BACKGROUND" );
  public final static Color SELECTION_FOREGROUND                      = ServiceConfiguration.getColor( "configuration.colors.SELECTION_FOREGROUND" );
  public final static Color TITLE_BACKGROUND                          = ServiceConfiguration.getColor( "configuration.colors.TITLE_BACKGROUND" );
  public final static Color ZEBRA_BACKGROUND                          = ServiceConfiguration.getColor( "configuration.colors.ZEBRA_BACKGROUND" );
  public final static Color ZEBRA_BACKGROUND_SELECTED                 = ServiceConfiguration.getColor( "configuration.colors.ZEBRA_BACKGROUND_SELECTED" );
  public final static Color ZEBRA_BACKGROUND_DARK                     = ServiceConfiguration.getColor( "configuration.colors.ZEBRA_BACKGROUND_DARK" );
  public final static Color ZEBRA_BACKGROUND_DARK_SELECTED            = ServiceConfiguration.getColor( "configuration.colors.ZEBRA_BACKGROUND_DARK_SELECTED" );
  public final static Color SECOND_LEVEL_BACKGROUND                   = ServiceConfiguration.getColor( "configuration.colors.SECOND_LEVEL_BACKGROUND" );
  public final static Color SECOND_LEVEL_SELECTED                     = ServiceConfiguration.getColor( "configuration.colors.SECOND_LEVEL_SELECTED" );

  public final static Color LIST_BACKGROUND = ServiceConfiguration.getColor( "configuration.colors.LIST_BACKGROUND" );
  public final static Color LIST_FOREGROUND = ServiceConfiguration.getColor( "configuration.colors.LIST_FOREGROUND" );

  /**
   * The _BACKGROUND, _FOREGROUND, _FOREGROUND_ONLY and plain up/down variants each have their own
   * key, so changing one leaves the others as they are.
   */
  public final static Color VALUE_UP_BACKGROUND             = ServiceConfiguration.getColor( "configuration.colors.VALUE_UP_BACKGROUND" );
  public final static Color VALUE_DOWN_BACKGROUND           = ServiceConfiguration.getColor( "configuration.colors.VALUE_DOWN_BACKGROUND" );

  public final static Color VALUE_UP_FOREGROUND             = ServiceConfiguration.getColor( "configuration.colors.VALUE_UP_FOREGROUND" );
  public final static Color VALUE_DOWN_FOREGROUND           = ServiceConfiguration.getColor( "configuration.colors.VALUE_DOWN_FOREGROUND" );
  public final static Color VALUE_UP_FOREGROUND_ONLY        = ServiceConfiguration.getColor( "configuration.colors.VALUE_UP_FOREGROUND_ONLY" );
  public final static Color VALUE_DOWN_FOREGROUND_ONLY      = ServiceConfiguration.getColor( "configuration.colors.VALUE_DOWN_FOREGROUND_ONLY" );

  /**
   * The key is spelled MODTITLE_FOREGROUND, without the underscore the constant has, so search
   * configuration by the key rather than the constant name.
   */
  public final static Color MOD_TITLE_FOREGROUND = ServiceConfiguration.getColor( "configuration.colors.MODTITLE_FOREGROUND" );

  public final static Color VALUE_UP                        = ServiceConfiguration.getColor( "configuration.colors.VALUE_UP" );
  public final static Color VALUE_DOWN                      = ServiceConfiguration.getColor( "configuration.colors.VALUE_DOWN" );

  public final static Color BORDER_COLOR                    = ServiceConfiguration.getColor( "configuration.colors.BORDER_COLOR" );


  /**
   * Buy and sell each get background, border and highlight keys, independent of the VALUE_UP and
   * VALUE_DOWN colours.
   */
  public final static Color ORDER_BUY_BACKGROUND            = ServiceConfiguration.getColor( "configuration.colors.ORDER_BUY_BACKGROUND" );
  public final static Color ORDER_SELL_BACKGROUND           = ServiceConfiguration.getColor( "configuration.colors.ORDER_SELL_BACKGROUND" );

  public final static Color ORDER_BUY_BORDER                = ServiceConfiguration.getColor( "configuration.colors.ORDER_BUY_BORDER" );
  public final static Color ORDER_SELL_BORDER               = ServiceConfiguration.getColor( "configuration.colors.ORDER_SELL_BORDER" );
  public final static Color ORDER_BUY_HIGHLIGHT             = ServiceConfiguration.getColor( "configuration.colors.ORDER_BUY_HIGHLIGHT" );
  public final static Color ORDER_SELL_HIGHLIGHT            = ServiceConfiguration.getColor( "configuration.colors.ORDER_SELL_HIGHLIGHT" );
}
