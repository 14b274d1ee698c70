/*
 * OrderException subtype without fields or logic; each constructor passes the message,
 * classification, cause and details through to OrderException in the same order.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

public class RiskClassException extends OrderException
{

    public RiskClassException(String message)
    {
        super(message);
    }

    public RiskClassException(Integer classification, String message)
    {
        super(classification, message);
    }

    public RiskClassException(Integer classification, String message, Exception cause)
    {
        super(classification, message, cause);
    }

    public RiskClassException(Integer classification, String message, List details, Exception cause)
    {
        super(classification, message, details, cause);
    }
}
