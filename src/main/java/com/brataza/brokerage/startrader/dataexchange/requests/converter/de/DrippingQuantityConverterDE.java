/*
 * Checks the DRIPPING_QUANTITY element and hands the conversion to the inherited convertInternal
 * only when it has text; an absent or empty value is skipped.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.DrippingQuantityConverter;

import org.w3c.dom.Element;

public class DrippingQuantityConverterDE extends DrippingQuantityConverter
{

	public boolean convert(BaseOrder order, Element nodeElement, BaseRequest internalRequest) throws DataExchangeException
	{
		String drippingQuantity = BaseRequest.getValue(nodeElement, "DRIPPING_QUANTITY");
		boolean isNotEmpty = drippingQuantity != null && drippingQuantity.length() > 0;

		if (isNotEmpty)
		{
			try
			{
				convertInternal( order, nodeElement, internalRequest);
			}
			catch (Exception exc)
			{
				// Any exception from convertInternal, checked or runtime, is replaced by a
				// wrong-value error for DRIPPING_QUANTITY, and its message is not passed on.
				throw new DataExchangeException( BaseRequest.getTextWrongValue( "DRIPPING_QUANTITY"));
			}
		}
		
		// Every call that does not throw returns true, whether or not a value was present.
		return true;
	}

}
