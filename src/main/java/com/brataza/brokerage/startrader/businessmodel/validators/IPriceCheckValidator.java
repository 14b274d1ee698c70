/*
 * Contract for a per-security order price check: validate may reject an order by throwing
 * OrderException, while write and read keep the validator's settings in a DOM element.
 */
package com.brataza.brokerage.startrader.businessmodel.validators;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;

import org.w3c.dom.Element;

public interface IPriceCheckValidator {

    boolean validate(BaseOrder baseOrder, boolean zeroCheck) throws OrderException;

    void write(Element newElement);

    void read(Element element);
}
