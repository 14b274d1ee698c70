/*
 * Contract for an order editor panel. It takes an order, or order attributes together with their
 * action source and code keeper, and sets the order type and action path. It tracks whether the
 * input is agreeable and moves focus to a component by index. It also exposes itself as a base
 * panel and exposes its order display set.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionForm;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;

public interface IOrderEditorPanel extends IOrderActionForm {

	public boolean isInputAgreeable();
	
	public void setInputAgreeable(boolean value);
	
	public void resetOrder();
	
	public boolean setOrder(BaseOrder order);

	public boolean setOrderAttributes(OrderAttributes orderAttributes, IOrderActionSource instance, IOrderActionCodeKeeper codeKeeper);
	
	/**
	 * Setzt den Ordertyp und Actionpath im Editor mit verschiedenen Optionen
	 * @param order
	 * @param actionSource
	 * @param linkedOrder
	 */
	public void setOrderActionPath(BaseOrder order, IOrderActionSource actionSource, IOrderActionCodeKeeper linkedOrder);
	/**
	 * Variant that takes the order type and action as plain strings instead of an order with its
	 * action source.
	 */
	public void setOrderActionPath(String orderType, String orderAction);
	
	public void setComponentFocus(int ix);
	
	public IBasePanel getAsBasePanel();
	
	public OrderDisplaySet getOrderDisplaySet();
	
	// Wertpapiere-Eintrag aus linker Maske uebernehmen
	public void orderAddActionExecute(Object data);

}
