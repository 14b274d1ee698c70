/*
 * ClassifiedExceptionFactory builds this for the MWPinChange name through the four-argument
 * constructor. The other two constructors forward a classification and message, optionally with a
 * cause, unchanged.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class PinChangeException extends ClassifiedException
{
  public PinChangeException(Integer classification,
                            String message)
  {
    super(classification, message);
  }
  
  public PinChangeException(Integer classification,
                            String message,
                            java.lang.Exception cause)
  {
    super(classification, message, cause);
  }

  public PinChangeException(Integer classification,
                            String message,
                            List details,
                            java.lang.Exception cause)
  {
    super(classification, message, details, cause);
  }
}
