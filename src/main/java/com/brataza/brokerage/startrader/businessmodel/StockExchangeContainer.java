package com.brataza.brokerage.startrader.businessmodel;

import java.util.List;

/**
 * Interface representing StockExchangeContainers.
 */
public interface StockExchangeContainer extends StockExchangeEntry{
	
	/**
	 * Return all children from this container as a list.
	 * @return all children as a list
	 */
	public List<StockExchangeEntry> getChildren();
	
	/**
	 * Returns this container's name.
	 * @return the name
	 */
	public String getName();
}
