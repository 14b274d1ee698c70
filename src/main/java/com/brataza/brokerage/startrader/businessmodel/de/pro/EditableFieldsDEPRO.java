/*
 * Editable-field flags with one extra flag for dripping quantity. The flag starts false and is
 * switched on only by OrderControllerImplDEPRO when it builds the flags for an order.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.EditableFieldsDE;

public class EditableFieldsDEPRO extends EditableFieldsDE implements IEditableFieldsDEPRO{

	/**
	 * Stays false unless the controller finds the required value in the order, so by default the
	 * dripping quantity is read-only.
	 */
	private boolean DrippingQuantityEditable=false;
	
	
	@Override
	public boolean isDrippingQuantityEditable() {
		return DrippingQuantityEditable;
	}

	public void setDrippingQuantityEditable(boolean dripping_quantity_editable) {
		this.DrippingQuantityEditable = dripping_quantity_editable;
	}
}
