/*
 * Builds PRO add drafts in place of the base factory. The no-argument call passes null to the
 * one-argument version, and each call returns a new OrderAddDraftDEPRO.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.impl.bm.ordering.de.OrderAddDraftFactoryDE;
import com.brataza.service.bm.ordering.de.IOrderAddDraftDE;
import com.brataza.service.bm.ordering.de.IOrderAddParametersDE;

public class OrderAddDraftFactoryDEPRO extends OrderAddDraftFactoryDE
{
	public OrderAddDraftFactoryDEPRO()
	{}
	
	@Override
	public IOrderAddDraftDE getOrderAddDraft()
	{
		return getOrderAddDraft(null);
	}
	
	public IOrderAddDraftDE getOrderAddDraft(IOrderAddParametersDE params)
	{
		return new OrderAddDraftDEPRO(params);
	}
}
