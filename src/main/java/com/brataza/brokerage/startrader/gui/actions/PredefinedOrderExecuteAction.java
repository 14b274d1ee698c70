/*
 * Variant of the open-order add action for predefined orders that supplies its own dialog title
 * key, factory key 4, order action code and a plain job table model.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.jobs.OrderJobTableModel;

public class PredefinedOrderExecuteAction extends OpenOrderAddAction
{
	/**
	 * Returned unchanged by getOrderActionCode.
	 */
	protected String fst_orderAction = "AU";

	public PredefinedOrderExecuteAction()
	{
		super();
		loadIcons("Run");
	}


	protected String getDialogTitleKey()
	{
		return "order.dialog.predefined.execute";
	}
	
	public OrderJobTableModel createOrderJobTableModel()
	{
		return new OrderJobTableModel();
	}

	public int getFactoryKey()
	{
		return 4;
	}
	
	public String getOrderActionCode()
	{
	   return fst_orderAction;	
	}
}
