/*
 * Signals a locked user at login. As a LoginException subtype it reaches any handler for login
 * errors, and its four constructors only hand their arguments to the matching LoginException
 * constructor.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

/**
 * Exception for locked user
 * 
 */
public class PinLockedException extends LoginException
{
    public PinLockedException(final String message)
    {
        super(message);
    }

    public PinLockedException(final Integer errorNumber, final String message)
    {
        super(errorNumber, message);
    }

    public PinLockedException(final Integer errorNumber, final String message, final Exception cause)
    {
        super(errorNumber, message, cause);
    }

    public PinLockedException(final Integer errorNumber, final String message, final List messages, final Exception cause)
    {
        super(errorNumber, message, messages, cause);
    }
}
