/*
 * LoginException subtype whose four constructors forward a message, an optional classification, a
 * cause and a detail list unchanged, adding no behaviour.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

public class PushLoginException extends LoginException
{
	public PushLoginException(String message)
	{
		super(message);
	}
	public PushLoginException(Integer classification, String message)
	{
		super(classification, message);
	}
	public PushLoginException(Integer classification, String message, Exception cause)
	{
		super(classification, message, cause);
	}
	public PushLoginException(Integer classification, String message, List details, Exception cause)
	{
		super(classification, message, details, cause);
	}
}
