/*
 * Built by ClassifiedExceptionFactory for the MWPinLock name. Besides the usual fields it carries
 * an internalProblem flag, read through isInternalProblem.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class PinLockException extends ClassifiedException
{
  /**
   * Defaults to false. Only the three-argument constructor that takes a boolean sets it, so
   * instances built by the factory's four-argument path always report false.
   */
  private boolean internalProblem = false;

  public PinLockException(Integer classification, String detailMessage)
  {
    super(classification, detailMessage);
  }

  public PinLockException(Integer classification, String detailMessage, boolean internalProblem)
  {
    this(classification, detailMessage);
    this.internalProblem = internalProblem;
  }

  public PinLockException(Integer classification, String detailMessage, List details, java.lang.Exception cause)
  {
    super(classification, detailMessage, details, cause);
  }

  public boolean isInternalProblem()
  {
    return internalProblem;
  }

}
