/*
 * Built by ClassifiedExceptionFactory for the MWGetMessages name; the four-argument constructor is
 * the one the factory calls by reflection.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class GetDayMessageException extends ClassifiedException
{

  public GetDayMessageException(Integer classification, String detailMessage, List details, java.lang.Exception cause)
  {
    super(classification, detailMessage, details, cause);
  }
}
