/*
 * Signals that the PIN has to be changed while logging on. It extends LoginException so it goes
 * through the same handlers, and each of its four constructors forwards unchanged to the
 * LoginException constructor with the same parameters.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

/**
 * Exception for change pin during log on
 * 
 */
public class PinChangeLoginException extends LoginException
{
    public PinChangeLoginException(final String message)
    {
        super(message);
    }

    public PinChangeLoginException(final Integer errorNumber, final String message)
    {
        super(errorNumber, message);
    }

    public PinChangeLoginException(final Integer errorNumber, final String message, final Exception cause)
    {
        super(errorNumber, message, cause);
    }

    public PinChangeLoginException(final Integer errorNumber, final String message, final List messages, final Exception cause)
    {
        super(errorNumber, message, messages, cause);
    }
}
