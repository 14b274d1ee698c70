/*
 * Order-history attributes holding a master order number and an order number. Each setter turns a
 * string into a typed value through ICSValueFactory and stores it keyed by its value class, and
 * each getter reads it back by that class. @AllowedFields lists the two value classes this holder
 * accepts.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.OrderHistoryAttributes;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

@AllowedFields({ICSMasterOrderNumberDEPRO.class,
                ICSOrderNumber.class})
public class OrderHistoryAttributesDEPRO extends OrderHistoryAttributes implements IOrderHistoryAttributesDEPRO{

	// If the factory throws, set is never reached: the stack trace is printed and nothing is
	// stored.
	public void setMasterOrderNumber(String mon)
	{
		try
		{
			set(ICSMasterOrderNumberDEPRO.class, OSGiServices.get(ICSValueFactory.class).get(ICSMasterOrderNumberDEPRO.class, mon));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Works the same way as setMasterOrderNumber, for the order number value.
	public void setOrderNumber(String o) {
		try
		{
			set(ICSOrderNumber.class, OSGiServices.get(ICSValueFactory.class).get(ICSOrderNumber.class, o));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.de.pro.IOrderHistoryAttributesDEPRO#getMasterOrderNumberDEPRO()
	 */
	@Override
	public ICSMasterOrderNumberDEPRO getMasterOrderNumberDEPRO()
	{
		// Returns the value stored under the master order number class by setMasterOrderNumber.
		return get(ICSMasterOrderNumberDEPRO.class);
	}

	@Override
	public ICSOrderNumber getOrderNumber() {
		return get(ICSOrderNumber.class);
	}
}
