/*
 * Change draft that carries the PRO order fields of its base class. Its change parameters are
 * fixed, and their validate-only flag is always false.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.IOrderChangeParameters;
import com.brataza.service.bm.ordering.de.pro.IOrderChangeDraftDEPRO;

public class OrderChangeDraftDEPRO extends OrderDraftDEPRO implements IOrderChangeDraftDEPRO
{
	IOrderChangeParameters params = new IOrderChangeParameters()
	{

		public boolean withValidateOnly()
		{
			return false;
		}
	};

	public IOrderChangeParameters getOrderChangeParameters()
	{
		return params;
	}

}
