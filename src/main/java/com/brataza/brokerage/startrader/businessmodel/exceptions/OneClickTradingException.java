/*
 * ClassifiedException subtype that carries only a message and, optionally, a classification; it
 * has no constructor taking a cause or a detail list.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

public class OneClickTradingException extends ClassifiedException
{
	public OneClickTradingException(String message)
	{
	  super(message);
	}
	
	public OneClickTradingException(Integer classification,
	                                String message)
	{
    super(classification, message);
	}
}
