package com.brataza.service.core.push.de.pro;

import java.util.AbstractList;

/**
 * <code>ICountingOwnOrderListDEPRO</code> - GUI List with own orders for Level
 * 2 table. Can contain further orders Object which are created by
 * <code>ICountingOwnOrdersServiceDEPRO</code>
 */

public interface ICountingOwnOrderListDEPRO {

	/**
	 * The method return a list of the own limit order entries.
	 * 
	 * @return list of own orders for the market side
	 */

	public AbstractList<ICountingOwnOrderModelDEPRO> getLimitOrderList();

	/**
	 * Counterpart of getLimitOrderList for market order entries.
	 */
	public AbstractList<ICountingOwnOrderModelDEPRO> getMarketOrderList();

	/**
	 * Entries of the Level 2 table at the given price point.
	 */
	public AbstractList<ICountingOwnOrderModelDEPRO> get(int level2PricePoint);

	public void clearAll();
}
