/*
 * Builds the German pro editable-field flags: the base service fills the shared flags, then the
 * dripping-quantity flag is copied from the source.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IEditableFields;
import com.brataza.brokerage.startrader.businessmodel.de.pro.IEditableFieldsDEPRO;
import com.brataza.impl.bm.orderinfo.de.OrderCheckEditableFieldsServiceImplDE;

public class OrderCheckEditableFieldsServiceImplDEPRO<TEditableFields extends EditableFieldsDEPRO> 
        extends OrderCheckEditableFieldsServiceImplDE<EditableFieldsDEPRO> {

    @Override
    public void getEditableFieldsImpl(BaseOrder order, EditableFieldsDEPRO target, IEditableFields source) {
        super.getEditableFieldsImpl(order, target, source);
        // The source must implement the business-model IEditableFieldsDEPRO, otherwise this cast
        // throws ClassCastException.
        target.setDrippingQuantityEditable(
        		        ((IEditableFieldsDEPRO)source).isDrippingQuantityEditable());
    }

    @SuppressWarnings("unchecked")
	@Override
    public TEditableFields createEditableFields() {
        // Always returns a fresh EditableFieldsDEPRO, whatever TEditableFields is bound to.
        return (TEditableFields) new EditableFieldsDEPRO();
    }
}
