/*
 * Opens the inherited order delete panel with field 11 as the only editable entry, then sets the
 * one-time-key panel's mobile TAN request type to 4.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.panels.OrderDeletePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;

import java.util.Hashtable;

public class OrderDeletePanelDE extends OrderDeletePanel {

  public static final Hashtable modifier = new Hashtable();
  static {
    modifier.put(new Integer(11), OrderDisplaySet.I_EDITABLE);
  }

  public OrderDeletePanelDE(BaseOrder o) {
    super(o, 31, modifier);
    // A missing component 11, or one that is not a OneTimeKeyPanelDE, leaves the request type
    // unset.
    try {
      ((OneTimeKeyPanelDE) (Object) orderPanel.getDisplaySet().getComponent(11))
          .getRequestMobileTanAction().setRequestType(4);
    } catch (Exception e) {
    }
  }

}
