/*
 * Lets callers set and read an editor's order type as a CSValue.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.service.core.clientcore.csvalues.CSValue;

public interface OrderTypeEditor
{
	public void setOrderType(CSValue orderTypeCSValue);
	public CSValue getOrderType();
}
