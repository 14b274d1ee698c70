/*
 * Holds an OrderPanel made by passing the order, the boxed order mode and the modifier table,
 * together with the shared OrderPanel constructor, to ClassResolver.getObject.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.util.ClassResolver;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class OrderConfirmPanel {
   protected OrderPanel orderPanel = null;
   public static Constructor<OrderPanel> orderPanelConstructor = ClassResolver.getConstructor(OrderPanel.class, new Class[] { BaseOrder.class, Integer.TYPE, Hashtable.class });

   public OrderConfirmPanel(BaseOrder order, int orderMode, Hashtable modifier) {
      this.orderPanel = ClassResolver.getObject(orderPanelConstructor, new Object[] { order, new Integer(orderMode), modifier });
   }

   public OrderConfirmPanel(BaseOrder order, int orderMode) {
      // With no modifiers given, null is passed on as the modifier table.
      this(order, orderMode, (Hashtable)null);
   }

   public OrderPanel getOrderPanel() {
      return this.orderPanel;
   }
}
