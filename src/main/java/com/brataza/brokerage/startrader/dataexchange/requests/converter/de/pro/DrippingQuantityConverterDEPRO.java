/*
 * Copies the DRIPPING_QUANTITY request value into order field 293, but only when that field is
 * initialised and a non-empty value was sent. Otherwise the order is left untouched and false is
 * returned.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.DrippingQuantityConverter;

import org.w3c.dom.Element;

public class DrippingQuantityConverterDEPRO extends DrippingQuantityConverter {
    public boolean convert(BaseOrder order, Element element, BaseRequest request) throws DataExchangeException {
        String value = BaseRequest.getValue(element, "DRIPPING_QUANTITY");
        boolean valueEntered = value != null && value.length() > 0;
        try {
            if (!order.isInit(293))
               return false;
            if (!valueEntered)
               return false;
            order.setValue(293, value);
            // The value is read back after setting, so an order that drops or alters it, for
            // example storing "100" when "0100" was sent, counts as an error.
            if (order.isNull(293) || !order.getValue(293).equals(value))
               throw new DataExchangeException(BaseRequest.getTextWrongValue("DRIPPING_QUANTITY"));
       } catch (Exception ex) {
            throw new DataExchangeException(BaseRequest.getTextWrongValue("DRIPPING_QUANTITY"));
       }
       // Reached only when a value was entered and stored, so the result here is always true.
       return valueEntered;
    }
}
