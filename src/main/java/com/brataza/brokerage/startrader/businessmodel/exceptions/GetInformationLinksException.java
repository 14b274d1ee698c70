/*
 * ClassifiedException subtype with no state of its own. It offers message-only,
 * classification-and-message, with-cause, and with-details-and-cause constructors that all
 * delegate directly.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class GetInformationLinksException extends ClassifiedException
{
	public GetInformationLinksException(Integer classification, String message)
	{
		super(classification, message);
	}
	/**
	 * The classification is left to the superclass's one-argument constructor.
	 */
	public GetInformationLinksException(String message)
	{
		super(message);
	}
	public GetInformationLinksException(Integer classification, String message, Exception cause)
	{
		super(classification, message, cause);
	}
	public GetInformationLinksException(Integer classification, String message, List details, Exception cause)
	{
		super(classification, message, details, cause);
	}

}
