/*
 * Holds an OrderPanel built from the order, its mode and a modifier table, through
 * ClassResolver.getObject and a constructor resolved once for the class.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.util.ClassResolver;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class OrderDeletePanel {
   protected OrderPanel orderPanel = null;
   /**
    * Public and static, so replacing it changes how every later instance builds its panel.
    */
   public static Constructor<OrderPanel> orderPanelConstructor = ClassResolver.getConstructor(OrderPanel.class, new Class[] { BaseOrder.class, Integer.TYPE, Hashtable.class });

   public OrderDeletePanel(BaseOrder order, int orderMode, Hashtable modifier) {
      this.orderPanel = ClassResolver.getObject(orderPanelConstructor, new Object[] { order, new Integer(orderMode), modifier });
   }

   public OrderPanel getOrderPanel() {
      return this.orderPanel;
   }
}
