/*
 * LoginException subtype with no logic of its own. Its four constructors accept a message alone or
 * a classification and message, optionally with a cause and a detail list, and forward them
 * unchanged.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.List;

public class CentralRegistrationException extends LoginException
{
	public CentralRegistrationException(Integer classification, String message)
	{
		super(classification, message);
	}
	public CentralRegistrationException(String message)
	{
		super(message);
	}
	public CentralRegistrationException(Integer classification, String message, Exception cause)
	{
		super(classification, message, cause);
	}
	public CentralRegistrationException(Integer classification, String message, List details, Exception cause)
	{
		super(classification, message, details, cause);
	}
}
