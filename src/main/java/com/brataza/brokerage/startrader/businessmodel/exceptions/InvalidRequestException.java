/*
 * ClassifiedException subtype with no added state. Its constructors range from a message alone up
 * to a classification, message, detail list and cause, and each calls the superclass constructor
 * with the same arguments.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class InvalidRequestException extends ClassifiedException
{
  /**
   * The only constructor without a classification; the resulting value depends on
   * ClassifiedException.
   */
  public InvalidRequestException(String message)
  {
    super(message);
  }
  
  public InvalidRequestException(Integer classification,
		                           String message)
  {
	super(classification, message);
  }
  public InvalidRequestException(Integer classification,
		                           String message, java.lang.Exception cause)
	  {
		super(classification, message, cause);
	  }

  public InvalidRequestException(Integer classification,
                                 String message,
                                 List details,
                                 java.lang.Exception cause)
  {
    super(classification, message, details, cause);
  }
}
