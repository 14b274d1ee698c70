/*
 * Contract for translating order models in both directions between stored order values and GUI
 * codes, and for reading order fields by table column. Reading builds a GUI code from model,
 * supplement and trailing notation, and writing splits a GUI code back into those parts.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.clientcore.csvalues.CSValue;

public interface GuiMapper extends GuiConstants {

  /**
   * Folds a GUI code into the coarser model code.
   */
  public String mapOrderModelGui(String orderModel);

  public String mapOrderModelGui(String orderModel, String limitQuotation,
      String stopLimitQuotation, String trailingLimitTolerance);

  public String switchOrderModel(String orderModelGui, String limitQuotation,
      String stopLimitQuotation, String trailingLimitTolerance);

  public String mapToOrderModelGui(String orderModel);

  public String switchOrderModelGuiByOrderSupplement(String orderModelGui,
      String supplement);

  public String switchOrderModelGuiByTrailingNotation(String orderModelGui,
      String trailingNotation);

  public String mapToOrderModelGui(CSValue orderModel, CSValue supplement,
      CSValue trailingNotation);

  public String mapToOrderModelGui(String orderModel, String supplement,
      String trailingNotation);

  public String mapToOrderModelGui(BaseOrder order);

  public CSValue mapToOrderModelGuiCSValue(BaseOrder order);

  public CSValue mapToOrderModelGuiCSValue(CSValue orderModel,
      CSValue supplement, CSValue trailingNotation);

  public String mapToOrderSupplement(String orderModelGui);

  public String mapToTrailingNotation(String orderModelGui);


  /**
   * Two column lookups: one returns CSValues from a BaseOrder, the other plain objects from an
   * IOrder.
   */
  public CSValue getValueByColumn(BaseOrder order, int column);

  public int mapColumnToIndex(BaseOrder order, int column);

  /**
   * Writes the parts derived from a GUI code into the order.
   */
  public void setOrderFromOrderModelGui(BaseOrder order, String orderModelGui);

  public Object getValueByColumn(IOrder order, int column);

}
