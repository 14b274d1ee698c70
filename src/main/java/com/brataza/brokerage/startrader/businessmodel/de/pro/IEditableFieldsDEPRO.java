/*
 * Read access to the dripping-quantity editable flag on top of the German flags.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.IEditableFieldsDE;

public interface IEditableFieldsDEPRO extends IEditableFieldsDE
{
	/**
	 * Only a getter is exposed, so callers holding the interface cannot change the flag.
	 */
	boolean isDrippingQuantityEditable();
}
