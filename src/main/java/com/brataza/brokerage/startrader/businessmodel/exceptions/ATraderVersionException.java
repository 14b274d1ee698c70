/*
 * Signals an incompatible version during login. As a LoginException it reaches any handler for
 * login errors, and each of its four constructors passes its arguments unchanged to the matching
 * LoginException constructor.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

/**
 * Exception for a non compatible A*Trader version
 * 
 */
public class ATraderVersionException extends LoginException
{
    public ATraderVersionException(final String message)
    {
        super(message);
    }

    public ATraderVersionException(final Integer errorNumber, final String message)
    {
        super(errorNumber, message);
    }

    public ATraderVersionException(final Integer errorNumber, final String message, final Exception cause)
    {
        super(errorNumber, message, cause);
    }

    public ATraderVersionException(final Integer errorNumber, final String message, final List messages, final Exception cause)
    {
        super(errorNumber, message, messages, cause);
    }
}
