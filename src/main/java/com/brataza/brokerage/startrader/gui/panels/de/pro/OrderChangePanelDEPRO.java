/*
 * Adds fields 3, 360, 7 and 293 as editable to the inherited modifier table when the class loads,
 * then, for each order, drops 293 and 360 again when OrderGuiControllerDEPRO reports that the
 * dripping quantity or the amount may not be edited.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.pro.IEditableFieldsDEPRO;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.de.OrderChangePanelDE;

import java.util.Hashtable;

/**
 * This is the panel for changing orders.
 */
public class OrderChangePanelDEPRO extends OrderChangePanelDE {

    /**
     * Order properties in order of appearance.
     */
    static {
        // The static block writes into the inherited static table, so the entries are visible to
        // everything else that reads it.
        modifier.put(new Integer(3)   , OrderDisplaySet.I_EDITABLE);
        modifier.put(new Integer(360) , OrderDisplaySet.I_EDITABLE);
        modifier.put(new Integer(7)   , OrderDisplaySet.I_EDITABLE);
        modifier.put(new Integer(293) , OrderDisplaySet.I_EDITABLE);
    }

    public OrderChangePanelDEPRO(BaseOrder oOrder) {
        super(oOrder, 63);
    }

    @Override
    public Hashtable<Integer, Integer> getModifier(BaseOrder oOrder) {

        Hashtable<Integer, Integer> hModifier = super.getModifier(oOrder);

        IEditableFieldsDEPRO oFields = OrderGuiControllerDEPRO.getInstance().getEditableFields(oOrder);

        // An order whose dripping quantity and amount are both locked keeps only fields 3 and 7 of
        // the four added here.
        if (!oFields.isDrippingQuantityEditable()) {
            hModifier.remove(Integer.valueOf(293));
        }
        if (!oFields.isAmountEditable()) {
            hModifier.remove(Integer.valueOf(360));
        }
        return hModifier;
    }

}
