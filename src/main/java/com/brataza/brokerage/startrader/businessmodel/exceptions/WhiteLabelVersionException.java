/*
 * ClassifiedException subtype with four forwarding constructors: message only, classification and
 * message, those plus a cause, and those plus a detail list and cause. It holds no state of its
 * own.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class WhiteLabelVersionException extends ClassifiedException
{
    public WhiteLabelVersionException(String message)
    {
        super(message);
    }
    
    public WhiteLabelVersionException(Integer classification, String message)
    {
        super(classification, message);
    }

    public WhiteLabelVersionException(Integer classification, String message, Exception cause)
    {
        super(classification, message, cause);
    }

    public WhiteLabelVersionException(Integer classification, String message, List details, Exception cause)
    {
        super(classification, message, details, cause);
    }
}
