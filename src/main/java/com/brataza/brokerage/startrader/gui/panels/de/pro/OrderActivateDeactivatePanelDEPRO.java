package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.util.ClassResolver;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * This class generates the parameter request panel for the order activate/deactivate dialog.
 */
public class OrderActivateDeactivatePanelDEPRO {

   /**
    * Shared by all instances. Only field 11 is editable.
    */
   public static final Hashtable modifier = new Hashtable();
   protected OrderPanel orderPanel = null;
   
   /**
    * Order properties in order of appearance.
    */
   static {
       modifier.put(new Integer(11), OrderDisplaySet.I_EDITABLE);
   }

   public static Constructor<OrderPanel> orderPanelConstructor;
   
   static {
	   // Resolved once at class load, for the signature (BaseOrder, int, Hashtable).
	   orderPanelConstructor = ClassResolver.getConstructor(OrderPanel.class,BaseOrder.class,int.class,Hashtable.class);
   }
   
   /**
    * Constructs a new order activation/deactivation request panel.
    * 
    * @param oOrder   The order to do the action on.
    */
   public OrderActivateDeactivatePanelDEPRO(BaseOrder oOrder) {

      // Built with type 31 and the shared modifier table.
      orderPanel = ClassResolver.getObject(orderPanelConstructor, new Object[]{oOrder, new Integer(31), modifier});

      // set the right request type
	  try {
		  // Request type is 512 when order value 1 equals "O", otherwise 256. Any exception is
		  // swallowed, for example when the component is not a OneTimeKeyPanelDE, and the request
		  // type stays unchanged.
		  OneTimeKeyPanelDE oneTimeKeyPanel = (OneTimeKeyPanelDE) (Object) orderPanel.getDisplaySet().getComponent(11);
          if (oOrder.getValue(1).equals("O")) {
              oneTimeKeyPanel.getRequestMobileTanAction().setRequestType(512);
          }
          else {
             oneTimeKeyPanel.getRequestMobileTanAction().setRequestType(256);
          }
      }
      catch(Exception e) {
      }
   }

   public OrderPanel getOrderPanel() {
       return orderPanel;
   }

}
