/*
 * Order extending BaseOrder with two context constants and the assured security code type.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;

public interface Order extends BaseOrder {
	public final static int NO_CONTEXT     = 0;
	public final static int NEW_IN_CONTEXT = 1;

	public CSValue getAssuredSecurityCodeType();
}
