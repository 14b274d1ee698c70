/*
 * OrderException subtype that adds nothing. Its four constructors run from message-only up to the
 * full classification, message, detail list and cause form, and all delegate directly.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

public class TradingDayException extends OrderException
{
    public TradingDayException(String message)
    {
        super(message);
    }

    public TradingDayException(Integer classification, String message)
    {
        super(classification, message);
    }

    public TradingDayException(Integer classification, String message, Exception cause)
    {
        super(classification, message, cause);
    }

    public TradingDayException(Integer classification, String message, List details, Exception cause)
    {
        super(classification, message, details, cause);
    }
}
