/*
 * ClassifiedException subtype that adds nothing. Its constructors take a message with an optional
 * classification, and optionally a cause and a detail list, all forwarded to ClassifiedException
 * as given.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class GetATraderCompatibilityListException extends ClassifiedException
{
	public GetATraderCompatibilityListException(Integer classification, String message)
	{
		super(classification, message);
	}
	/**
	 * Sets no classification here; the value comes from ClassifiedException's one-argument
	 * constructor.
	 */
	public GetATraderCompatibilityListException(String message)
	{
		super(message);
	}
	public GetATraderCompatibilityListException(Integer classification, String message, Exception cause)
	{
		super(classification, message, cause);
	}
	public GetATraderCompatibilityListException(Integer classification, String message, List details, Exception cause)
	{
		super(classification, message, details, cause);
	}
}
