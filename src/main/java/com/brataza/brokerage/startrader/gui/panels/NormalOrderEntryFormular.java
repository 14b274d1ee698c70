/*
 * Abstract OrderEntryFormular variant that only passes its OrderEntryPanel upward.
 */
package com.brataza.brokerage.startrader.gui.panels;

public abstract class NormalOrderEntryFormular extends OrderEntryFormular {
   public NormalOrderEntryFormular(OrderEntryPanel orderEntryPanel) {
      super(orderEntryPanel);
   }
}
