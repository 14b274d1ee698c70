/*
 * Base type of the login failures here: ATraderVersionException, LoginNotAllowedException,
 * PinChangeLoginException and PinLockedException all extend it, so catching it covers all four.
 * Its four constructors only forward to ClassifiedException.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

/**
 * Exception wrapping a list of login error messages
 */
public class LoginException extends ClassifiedException
{
    public LoginException(final String message)
    {
        super(message);
    }

    public LoginException(final Integer errorNumber, final String message)
    {
        super(errorNumber, message);
    }

    public LoginException(final Integer errorNumber, final String message, final Exception cause)
    {
        super(errorNumber, message, cause);
    }

    public LoginException(final Integer errorNumber, final String message, final List messages, final Exception cause)
    {
        super(errorNumber, message, messages, cause);
    }
}
