/*
 * Reads CASH_QUOTATION from the request element and writes it into the order: an absent or empty
 * value becomes "N", "K" is kept, and any other value is rejected with a wrong-value
 * DataExchangeException.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.CashQuotationConverter;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import org.w3c.dom.Element;

/**
 * Konverter Barquotierung 
 *
 */
public class CashQuotationConverterDE extends CashQuotationConverter
{

	/**
	 * {@inheritDoc}
	 */
	public boolean convert(BaseOrder order, Element nodeElement, BaseRequest internalRequest) throws DataExchangeException
	{
		String cashQuotation = BaseRequest.getValue(nodeElement, "CASH_QUOTATION");
		boolean isNotEmpty = cashQuotation != null && cashQuotation.length() > 0;
		if (!isNotEmpty)
		{
			cashQuotation = "N";
		}
		else if (!cashQuotation.equals("K"))
		{
			throw new DataExchangeException( BaseRequest.getTextWrongValue( "CASH_QUOTATION"));
		}
		        
		try
		{
			// A CSValueException from setting the order value is rethrown as a
			// DataExchangeException with the same message.
			order.get(6).setValue(cashQuotation);
		}
		catch (CSValueException e)
		{
			throw new DataExchangeException( e.getMessage());
		}
		// Returns whether the element carried a value, so false when the "N" default was written.
		return isNotEmpty;
	}

}
