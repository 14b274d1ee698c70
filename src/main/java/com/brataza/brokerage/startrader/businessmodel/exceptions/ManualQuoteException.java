/*
 * Order exception with a fixed SYSTEM_ERROR classification; its message is the
 * ManualQuoteRequestRequired text fetched from BusinessModel at construction.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;

public class ManualQuoteException extends OrderException
{
	public ManualQuoteException()
	{
		super(OrderException.SYSTEM_ERROR, BusinessModel.getInstance().getLocalizedString("ManualQuoteRequestRequired"));
	}
}
