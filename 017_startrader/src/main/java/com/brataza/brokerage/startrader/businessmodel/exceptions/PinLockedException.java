/*
 * Deprecated LoginException subtype that adds no fields or logic. Each of its four constructors
 * passes its arguments unchanged to the LoginException constructor with the same parameter list,
 * so all behaviour lies in that superclass.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

@Deprecated
public class PinLockedException extends LoginException
{
	public PinLockedException(Integer classification, String message)
	{
		super(classification, message);
  }
	public PinLockedException(String message)
	{
		super(message);
	}
  public PinLockedException(Integer classification, String message, java.lang.Exception cause)
  {
    super(classification, message, cause);
  }
  public PinLockedException(Integer classification, String message, List details, java.lang.Exception cause)
	{
		super(classification, message, details, cause);
	}
}
