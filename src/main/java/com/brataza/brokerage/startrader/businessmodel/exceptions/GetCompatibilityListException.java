/*
 * Plain ClassifiedException subtype whose four constructors mirror the superclass ones and forward
 * every argument unchanged.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class GetCompatibilityListException extends ClassifiedException
{

  public GetCompatibilityListException(Integer classification, String message)
  {
    super(classification, message);
  }

  /**
   * This is the only constructor without a classification argument; whatever value results is set
   * by ClassifiedException, not here.
   */
  public GetCompatibilityListException(String message)
  {
    super(message);
  }

  public GetCompatibilityListException(Integer classification, String message, Exception cause)
  {
    super(classification, message, cause);
  }
  
  public GetCompatibilityListException(Integer classification, String message, List details, Exception cause)
  {
    super(classification, message, details, cause);
  }

}
