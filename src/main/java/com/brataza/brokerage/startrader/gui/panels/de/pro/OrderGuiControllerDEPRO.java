package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.pro.IEditableFieldsDEPRO;
import com.brataza.brokerage.startrader.gui.panels.OrderGuiController;
import com.brataza.brokerage.startrader.gui.panels.de.OrderGuiControllerDE;

public class OrderGuiControllerDEPRO extends OrderGuiControllerDE {


    /**
     * Returns the shared OrderGuiController instance
     */
    public static OrderGuiControllerDEPRO getInstance() {
        // Assumes the shared instance is a DEPRO controller; any other type causes a
        // ClassCastException.
        return (OrderGuiControllerDEPRO) OrderGuiController.getInstance();
    }


    /**
     * Method to determine the modifiable order value fields of an exemplar.
     * <p>
     * Modifiable means, the value can edited in the corresponding display
     * components (text fields, check boxes and so on).
     * </p>
     *
     * @param baseOrder Exemplar
     * @return Specification of the field
     */
    @Override
    public IEditableFieldsDEPRO getEditableFields(BaseOrder baseOrder) {
        // Narrows the return type. A super result of another type fails the cast, while null
        // passes through.
        return (IEditableFieldsDEPRO) super.getEditableFields(baseOrder);
    }



}
