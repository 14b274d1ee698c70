/*
 * Holds FindSecurityParameters for subclasses and exposes, through getResult, a protected result
 * Vector that stays null until a subclass assigns it.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityParameters;
import com.brataza.service.com.IRequestTemplate;

import java.util.Vector;

public abstract class FindSecurityRequest extends ServerRequest
{
	protected FindSecurityParameters parameters;
	protected Vector result = null;

	public FindSecurityRequest(IRequestTemplate requestTemplate, FindSecurityParameters parameters)
	{
		super(requestTemplate);
		this.parameters = parameters;
	}

	public Vector getResult()
	{
		return result;
	}
}
