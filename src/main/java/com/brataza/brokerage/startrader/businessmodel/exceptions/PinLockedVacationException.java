/*
 * LoginException subtype without extra state. Each of its four constructors, from message-only up
 * to classification, message, details and cause, passes its arguments straight to LoginException.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

public class PinLockedVacationException extends LoginException
{
    public PinLockedVacationException(Integer classification, String message)
    {
        super(classification, message);
    }

    /**
     * The classification is whatever LoginException's one-argument constructor sets.
     */
    public PinLockedVacationException(String message)
    {
        super(message);
    }

    public PinLockedVacationException(Integer classification, String message, java.lang.Exception cause)
    {
        super(classification, message, cause);
    }

    public PinLockedVacationException(Integer classification, String message, List details, java.lang.Exception cause)
    {
        super(classification, message, details, cause);
    }
}
