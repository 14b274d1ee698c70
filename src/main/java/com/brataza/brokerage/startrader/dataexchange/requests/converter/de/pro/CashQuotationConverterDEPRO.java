/*
 * Copies the CASH_QUOTATION request value into order value 6 and falls back to "N" when the
 * request gives none. It reports whether the request actually supplied a value.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.CashQuotationConverter;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import org.w3c.dom.Element;

public class CashQuotationConverterDEPRO extends CashQuotationConverter {

    public boolean convert(BaseOrder order, Element element, BaseRequest request) throws DataExchangeException {
        String value = BaseRequest.getValue(element, "CASH_QUOTATION");
        boolean valueEntered = value != null && value.length() > 0;
        // Example: a missing or empty value stores "N" on the order, and the method returns false.
        if (!valueEntered)
            value = "N";
        try {
            order.get(6).setValue(value);
        } catch (CSValueException ex) {
            // Only the message of the value error is kept in the DataExchangeException.
            throw new DataExchangeException(ex.getMessage());
        }
        return valueEntered;
    }

}
