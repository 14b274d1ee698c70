/*
 * Signals that the user may not log in. Being a LoginException lets general login handlers catch
 * it, while catching this type alone singles out the refusal case. Each constructor forwards its
 * arguments unchanged to LoginException.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

/**
 * Exception for a user who is not allowed to log in
 * 
 */
public class LoginNotAllowedException extends LoginException
{
    public LoginNotAllowedException(final String message)
    {
        super(message);
    }

    public LoginNotAllowedException(final Integer errorNumber, final String message)
    {
        super(errorNumber, message);
    }

    public LoginNotAllowedException(final Integer errorNumber, final String message, final Exception cause)
    {
        super(errorNumber, message, cause);
    }

    public LoginNotAllowedException(final Integer errorNumber, final String message, final List messages, final Exception cause)
    {
        super(errorNumber, message, messages, cause);
    }
}
