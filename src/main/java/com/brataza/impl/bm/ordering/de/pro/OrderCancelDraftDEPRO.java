/*
 * Cancel draft that carries the PRO order fields of its base class. Its cancel parameters are
 * fixed, and their validate-only flag is always false.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.IOrderCancelParameters;
import com.brataza.service.bm.ordering.de.pro.IOrderCancelDraftDEPRO;

public class OrderCancelDraftDEPRO extends OrderDraftDEPRO implements IOrderCancelDraftDEPRO
{
	IOrderCancelParameters params = new IOrderCancelParameters()
	{
		public boolean withValidateOnly()
		{
			return false;
		}
	};

	public IOrderCancelParameters getOrderCancelParameters()
	{
		return params;
	}

}
