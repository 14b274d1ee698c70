package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.tables.de.OrderHistoryTableDE;

/**
 * History of an order in the order editor for DE-PRO. The model comes from the ClassResolver, so
 * the table shows the columns of OrderHistoryModelDEPRO, with the order number and the master
 * order number after the executions.
 */
public class OrderHistoryTableDEPRO extends OrderHistoryTableDE
{
	public OrderHistoryTableDEPRO()
	{
		super();
	}
}
