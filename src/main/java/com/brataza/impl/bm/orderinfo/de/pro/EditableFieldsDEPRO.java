/*
 * Extends the base editable-field flags with one more: whether the dripping quantity may be
 * edited, filled in by OrderCheckEditableFieldsServiceImplDEPRO.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.impl.bm.orderinfo.de.EditableFieldsDE;
import com.brataza.service.bm.orders.de.pro.IEditableFieldsDEPRO;

public class EditableFieldsDEPRO extends EditableFieldsDE implements IEditableFieldsDEPRO {

    /**
     * Defaults to false until set.
     */
    private boolean drippingQuantityEditable = false;
    
    @Override
    public boolean isDrippingQuantityEditable() {
        return drippingQuantityEditable;
    }

    public void setDrippingQuantityEditable(boolean drippingQuantityEditable) {
        this.drippingQuantityEditable = drippingQuantityEditable;
    }
}
