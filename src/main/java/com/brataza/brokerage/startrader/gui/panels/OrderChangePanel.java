/*
 * Wraps an OrderPanel that OrderPanel.createPanel builds for a given order and mode, using the
 * modifier table that getModifier supplies.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;

import java.util.Hashtable;

public class OrderChangePanel {
   protected OrderPanel orderPanel;
   public static final Hashtable<Integer, Integer> modifier = new Hashtable();

   public OrderChangePanel(BaseOrder order, int orderMode) {
      this.orderPanel = OrderPanel.createPanel(order, orderMode, this.getModifier(order));
   }

   public OrderPanel getOrderPanel() {
      return this.orderPanel;
   }

   /**
    * Called from the constructor, so a subclass override runs before that subclass's own fields
    * are set. This version ignores the order and returns the one static table that every instance
    * shares.
    */
   public Hashtable<Integer, Integer> getModifier(BaseOrder order) {
      return modifier;
   }
}
