/*
 * ClassifiedException subtype that requires a classification in every constructor; the optional
 * cause and detail list are forwarded unchanged.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class UserConfException extends ClassifiedException
{
	public UserConfException(Integer classification, String message)
	{
		super(classification,message);
	}

	public UserConfException(Integer classification, String message, Exception e)
	{
		super(classification,message, e);
	}
	public UserConfException(Integer classification, String message, List details, Exception cause)
	{
		super(classification, message, details, cause);
	}
}
