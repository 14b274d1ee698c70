/*
 * Holds an order-add draft that keeps the add parameters given to its constructor and a
 * validity-type value. The constructor gets the value factory through OSGi services to create the
 * default validity type, so a draft can only be built where that service is registered.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.de.IOrderAddParametersDE;
import com.brataza.service.bm.ordering.de.pro.IOrderAddDraftDEPRO;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityType;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public class OrderAddDraftDEPRO extends OrderDraftDEPRO implements IOrderAddDraftDEPRO
{
	static Logger logger = Logger.getLogger(OrderAddDraftDEPRO.class.getName());
	
	IOrderAddParametersDE params;
	private ICSOrderValidityType validityType;

	/**
	 * If the factory lookup or value creation fails, the error is logged and rethrown unchecked,
	 * so no half-built draft is returned. params may be null, which is what the factory's
	 * no-argument path passes.
	 */
	public OrderAddDraftDEPRO(IOrderAddParametersDE params)
	{
		try
		{
			ICSValueFactory iVFactory = OSGiServices.get(ICSValueFactory.class);
			validityType = iVFactory.get(ICSOrderValidityType.class);
		}
		catch (Exception e)
		{
			logger.log(1,e);
			throw new RuntimeException(e);
		}
		this.params = params;
	}
	
	@Override
	public IOrderAddParametersDE getOrderAddParameters()
	{
		return params;
	}

	public void setValidityType(ICSOrderValidityType value)
	{
		validityType = value;
	}
	
	public ICSOrderValidityType getValidityType()
	{
		return validityType;
	}
}
