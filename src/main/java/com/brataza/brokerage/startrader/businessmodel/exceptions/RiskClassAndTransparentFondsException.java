/*
 * OrderException subtype that only passes its arguments on. Its constructors accept a message,
 * optionally with a classification, and then either a cause or a detail list and cause.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

public class RiskClassAndTransparentFondsException extends OrderException
{
    public RiskClassAndTransparentFondsException(String message)
    {
        super(message);
    }

    public RiskClassAndTransparentFondsException(Integer classification, String message)
    {
        super(classification, message);
    }

    public RiskClassAndTransparentFondsException(Integer classification, String message, Exception e)
    {
        super(classification, message, e);
    }

    public RiskClassAndTransparentFondsException(Integer classification, String message, List details, Exception cause)
    {
        super(classification, message, details, cause);
    }
}
