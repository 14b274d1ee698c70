/*
 * Extends the add service with extra order models and supplements for buy and sell. It serves one
 * PRO draft factory, which is created once per service instance.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.impl.bm.ordering.de.OrderAddDraftFactoryDE;
import com.brataza.impl.bm.ordering.de.OrderAddServiceImplDE;
import com.brataza.service.bm.ordering.de.IOrderAddDraftFactoryDE;

public class OrderAddServiceImplDEPRO extends OrderAddServiceImplDE
{
	private OrderAddDraftFactoryDE draftFac = new OrderAddDraftFactoryDEPRO();
	
	protected String[] getAdditionalEtrBuyOrderModels()
	{
		return new String[] {"SL"};
	}

	/**
	 * Sell returns the same contents as buy. Each call builds a new array, so a caller can change
	 * the result without affecting later calls.
	 */
	protected String[] getAdditionalEtrSellOrderModels()
	{
		return getAdditionalEtrBuyOrderModels();
	}
	
	protected String[] getAdditionalEtrBuyOrderSupplements()
	{
		return new String[] {"I", "F", "E"};
	}

	protected String[] getAdditionalEtrSellOrderSupplements()
	{
		return getAdditionalEtrBuyOrderSupplements();
	}
	
	@Override
	public IOrderAddDraftFactoryDE getOrderAddDraftFac()
	{
		return draftFac;
	}
}
