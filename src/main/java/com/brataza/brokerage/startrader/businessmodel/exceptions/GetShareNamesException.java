/*
 * Created by ClassifiedExceptionFactory for the GetSecurityInfo name; its sole constructor matches
 * the signature the factory looks up by reflection.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class GetShareNamesException extends ClassifiedException
{
	public GetShareNamesException(Integer classification, String detailMessage, List details, java.lang.Exception cause)
	{
		super(classification, detailMessage, details, cause);
	}
}
