/*
 * Callback for validator changes; the controller passes null when its whole set changed.
 */
package com.brataza.brokerage.startrader.businessmodel.validators;

public interface IPriceCheckControllerListener {

    void priceCheckValidatorChanged(IPriceCheckValidator iPriceCheckValidator);
}
