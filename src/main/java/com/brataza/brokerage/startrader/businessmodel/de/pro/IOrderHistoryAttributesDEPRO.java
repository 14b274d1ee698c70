/*
 * Order-history attributes that add a master order number and an order number.
 * OrderHistoryAttributesDEPRO stores both as typed values keyed by their value class.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.IOrderHistoryAttributes;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;

public interface IOrderHistoryAttributesDEPRO extends IOrderHistoryAttributes {
    /**
     * @return master order number
     */
	public ICSMasterOrderNumberDEPRO getMasterOrderNumberDEPRO();
	/**
	 * Reads the value that setOrderNumber stored in the implementing class.
	 */
	public ICSOrderNumber getOrderNumber();
}
