/*
 * Fixed SYSTEM_ERROR exception whose message is the NLS text for
 * error.orderentry.nomarketForTitle, looked up when the exception is constructed.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

public class NoStocksSentInSecurityFind extends ClassifiedException
{
	public NoStocksSentInSecurityFind()
	{
		super(ClassifiedException.SYSTEM_ERROR, NLS.getNLS("error.orderentry.nomarketForTitle"));
	}
}
