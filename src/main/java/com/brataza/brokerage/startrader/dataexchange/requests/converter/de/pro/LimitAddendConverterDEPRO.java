/*
 * Overriding convert sends every conversion straight to the convertInternal method inherited from
 * LimitAddendConverterDE. Any other logic in the parent's own convert is therefore not used for
 * this variant.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.de.LimitAddendConverterDE;

import org.w3c.dom.Element;

public class LimitAddendConverterDEPRO extends LimitAddendConverterDE {

    public boolean convert(BaseOrder order, Element element, BaseRequest request) throws DataExchangeException {
        return convertInternal(order, element, request);
    }
}
