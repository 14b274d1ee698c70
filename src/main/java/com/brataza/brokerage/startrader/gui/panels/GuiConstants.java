/*
 * String codes for order models as offered in the GUI, inherited by GuiMapper and used by
 * GuiMapperImpl.
 */
package com.brataza.brokerage.startrader.gui.panels;

public interface GuiConstants {

  /**
   * GuiMapperImpl falls back to this code for unknown models; I, F and E are its supplement
   * variants.
   */
  public static final String GUI_ORDER_MODEL_MARKET_LIMIT = "M";
  public static final String GUI_ORDER_MODEL_IOC = "I";
  public static final String GUI_ORDER_MODEL_FOK = "F";
  public static final String GUI_ORDER_MODEL_ICEBERG = "E";
  public static final String GUI_ORDER_MODEL_STOP_BUY_LOSS = "SM";
  public static final String GUI_ORDER_MODEL_OCO = "OSM";
  /**
   * Both trailing variants fold into the single model TSM, and a trailing notation of A or R
   * selects between them.
   */
  public static final String GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_ABS = "TSML-A";
  public static final String GUI_ORDER_MODEL_TRAILING_STOP_BUY_LOSS_REL = "TSML-R";

  public static final String FR_GUI_ORDER_MODEL_ANY_PRICE = "ATP";
  public static final String FR_GUI_ORDER_MODEL_BEST_PRICE_ON_MARKET = "AM";
  public static final String FR_GUI_ORDER_MODEL_LIMIT = "LIM";
  public static final String FR_GUI_ORDER_MODEL_STOP_BUY_MARKET = "ASDD";
  public static final String FR_GUI_ORDER_MODEL_STOP_BUY_LIMIT = "APDD";

}
