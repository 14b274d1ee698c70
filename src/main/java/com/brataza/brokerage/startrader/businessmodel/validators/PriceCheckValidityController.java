/*
 * Service contract for order price checks: it verifies orders, hands out one validator per quote
 * key, tells registered listeners about validator changes and saves the stored validators through
 * write.
 */
package com.brataza.brokerage.startrader.businessmodel.validators;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

public interface PriceCheckValidityController {

    void verify(BaseOrder baseOrder, boolean b, boolean c) throws OrderException;

    void addListener(IPriceCheckControllerListener listener);

    void removeListener(IPriceCheckControllerListener listener);

    void validatorChanged(IPriceCheckValidator priceCheckValidator);

    IPriceCheckValidator getValidator(IQuoteKey securityCode);

    void write();

    void toDefault();
}
