/*
 * Reports a failed push session request. GetPushSessionRequest throws it with the SYSTEM_ERROR
 * code and either the server's error description or a localized fallback text. Both constructors
 * pass their arguments straight to ClassifiedException.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

/**
 * Exception for a failed push session request
 */
public class GetPushSessionException extends ClassifiedException
{
    public GetPushSessionException(final Integer errorNumber, final String message)
    {
        super(errorNumber, message);
    }

    public GetPushSessionException(final Integer errorNumber, final String message, final List messages, final Exception cause)
    {
        super(errorNumber, message, messages, cause);
    }
}
