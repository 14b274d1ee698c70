/*
 * Adapts the order change panel for German orders. A static block marks extra field ids as
 * editable in the inherited modifier table. getModifier copies that table for each order and
 * removes every field the German editable-fields rules forbid. The constructor sets the
 * one-time-key panel's mobile TAN request type and chooses the first focused field from the order
 * type.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.IEditableFieldsDE;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.panels.OrderChangePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;

import java.util.Hashtable;

public class OrderChangePanelDE extends OrderChangePanel {

  static {
    // Runs once at class load and writes into the shared static table, so these entries apply to
    // every instance.
    modifier.put(new Integer(11), OrderDisplaySet.I_EDITABLE);
    modifier.put(new Integer(384), OrderDisplaySet.I_EDITABLE);
    modifier.put(new Integer(385), OrderDisplaySet.I_EDITABLE);
    modifier.put(new Integer(386), OrderDisplaySet.I_EDITABLE);
    modifier.put(new Integer(387), OrderDisplaySet.I_EDITABLE);
    modifier.put(new Integer(388), OrderDisplaySet.I_EDITABLE);
  }

  public OrderChangePanelDE(BaseOrder o) {
    this(o, 31);
  }

  public OrderChangePanelDE(BaseOrder o, int mask) {
    super(o, mask);
    // If component 11 is missing or is not a OneTimeKeyPanelDE, the exception is ignored and the
    // request type stays unchanged.
    try {
      ((OneTimeKeyPanelDE) (Object) orderPanel.getDisplaySet().getComponent(11))
          .getRequestMobileTanAction().setRequestType(2);
    } catch (Exception e) {
    }

    String type = o.getValue(383);
    // Types M, L, OSM and OSL start focus at field 384; every other type, including null, starts
    // at 385.
    if ("M".equals(type)
        || "L".equals(type)
        || "OSM".equals(type)
        || "OSL".equals(type)) {
      // choose the first focused field by order type
      getOrderPanel().setFirstFocusIndex(384);
    } else {
      getOrderPanel().setFirstFocusIndex(385);
    }

  }
  
  public Hashtable<Integer, Integer> getModifier(BaseOrder order) {
    // Cloning keeps per-order removals away from the shared static table. Removing a key that is
    // not present does nothing.
    Hashtable<Integer, Integer> result = (Hashtable<Integer, Integer>)modifier.clone();
    
    IEditableFieldsDE ef = OrderGuiControllerDE.getInstance()
        .getEditableFields(order);

    if (!ef.isAmountEditable()) {
      result.remove(new Integer(3));
    }
    if (!ef.isLimitQuotationEditable()) {
      result.remove(new Integer(384));
    }
    if (!ef.isStopQuotationEditable()) {
      result.remove(new Integer(385));
    }
    if (!ef.isStopLimitQuotationEditable()) {
      result.remove(new Integer(386));
    }
    if (!ef.isTrailingDistanceEditable()) {
      result.remove(new Integer(387));
    }
    if (!ef.isTrailingLimitToleranceEditable()) {
      result.remove(new Integer(388));
    }
    if (!ef.isValidityDateEditable()) {
      result.remove(new Integer(7));
    }

    return result;
  }
}
