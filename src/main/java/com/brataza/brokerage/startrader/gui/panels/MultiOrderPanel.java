/*
 * Builds tabbed views of orders on top of MultiPanel, with one OrderPanel per tab.
 * MultiPanel.setData calls addTab for each item. The order mode and modifier table given to the
 * constructor are passed unchanged to every OrderPanel created here.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassResolver;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

import javax.swing.JTabbedPane;

public class MultiOrderPanel extends MultiPanel {
   /**
    * Looked up once, when the class loads, for the (BaseOrder, int, Hashtable) parameter list, and
    * shared by all instances.
    */
   private static Constructor<OrderPanel> orderPanelConstructor = ClassResolver.getConstructor(OrderPanel.class, new Class[] { BaseOrder.class, Integer.TYPE, Hashtable.class });
   Hashtable<Integer,Integer> modifierTable = null;
   int orderMode;
   /**
    * Index passed to getValue for each tab title. addTab reads it on every call, so setTitleIndex
    * only affects tabs added later.
    */
   int titleIndex = 13;

   public MultiOrderPanel( int orderMode, Hashtable<Integer,Integer> modifierTable) {
      this.orderMode = orderMode;
      this.modifierTable = modifierTable;
   }
   
   protected void addTab(JTabbedPane tabbedPane, Object item) {
      BaseOrder order = OrderAction.getBaseOrder(item);
      tabbedPane.addTab(order.getValue(this.titleIndex), GlobalConf.getImageIcon("Order"), (Component)ClassResolver.getObject(orderPanelConstructor, new Object[] { order, new Integer(this.orderMode), this.modifierTable }));
   }

   public JTabbedPane getEmptyTabbedPane() {
      JTabbedPane tabbedPane = new JTabbedPane();
      // Builds a fresh pane, separate from the panel's own tabbed pane, holding one untitled tab
      // for a default order from the OrderController service.
      tabbedPane.addTab("", GlobalConf.getImageIcon("Order"), (Component)ClassResolver.getObject(orderPanelConstructor, new Object[] { OSGiServices.get(OrderController.class).createDefaultOrder(), new Integer(this.orderMode), this.modifierTable }));
      return tabbedPane;
   }

   public void setTitleIndex(int titleIndex) {
      this.titleIndex = titleIndex;
   }
}
