package com.brataza.brokerage.startrader.gui.tables.renderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * Rendering of a list of stock exchanges.
 */
public class StockExchangeComboBoxRenderer extends IconsComboBoxRenderer{

  /**
   * Sets the attributes of the ListCell Component by delegating to the
   * superclass renderer.
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){

    // Delegates unchanged to IconsComboBoxRenderer, so stock exchanges render like any icon list
    // entry.
    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
}
