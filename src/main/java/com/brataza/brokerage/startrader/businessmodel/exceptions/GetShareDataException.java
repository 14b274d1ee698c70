/*
 * Created by ClassifiedExceptionFactory for the MWSecurityDataInq name through this sole
 * four-argument constructor.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class GetShareDataException extends ClassifiedException
{
	public GetShareDataException(Integer classification, String detailMessage, List details, java.lang.Exception cause)
	{
		super(classification, detailMessage, details, cause);
	}
}
