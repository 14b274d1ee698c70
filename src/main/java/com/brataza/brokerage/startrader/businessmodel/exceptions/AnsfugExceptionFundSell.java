/*
 * Has the same constructors as AnsfugExceptionFundBuy, and each one forwards to OrderException
 * without further logic.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

public class AnsfugExceptionFundSell extends OrderException
{

    public AnsfugExceptionFundSell(Integer classification, String message)
    {
        super(classification, message);
    }

    public AnsfugExceptionFundSell(Integer classification, String message, List details, java.lang.Exception cause)
    {
        super(classification, message, details, cause);
    }

}
