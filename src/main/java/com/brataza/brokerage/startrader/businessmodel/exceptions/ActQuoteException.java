/*
 * ClassifiedExceptionFactory creates this for the GetActQuote name; its single constructor has the
 * Integer, String, List, Exception shape the factory looks up.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class ActQuoteException extends ClassifiedException
{
  
  public ActQuoteException(Integer classification, String message, List details, java.lang.Exception cause)
  {
    super(classification, message, details, cause);
  }
}
