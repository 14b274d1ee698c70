/*
 * ClassifiedExceptionFactory builds this by reflection for the FindSecurity name, through its only
 * constructor, the four-argument form the factory requires.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class FindSecurityException extends ClassifiedException
{

  public FindSecurityException(Integer classification, String detailMessage, List details, java.lang.Exception cause)
  {
    super(classification, detailMessage, details, cause);
  }
}
