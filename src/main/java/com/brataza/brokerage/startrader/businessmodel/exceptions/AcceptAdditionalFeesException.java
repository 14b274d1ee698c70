/*
 * OrderException subtype that only forwards its arguments. It accepts a message alone, or a
 * classification and message with an optional cause, or with both a detail list and a cause.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

public class AcceptAdditionalFeesException extends OrderException
{
	public AcceptAdditionalFeesException(String message)
	{
		super(message);
	}

	public AcceptAdditionalFeesException(Integer classification, String message)
	{
		super(classification, message);
	}

	public AcceptAdditionalFeesException(Integer classification, String message, Exception cause)
	{
		super(classification, message, cause);
	}

	public AcceptAdditionalFeesException(Integer classification, String message, List details, Exception cause)
	{
		super(classification, message, details, cause);
	}
}
