/*
 * Bundles the flags that describe one sub-state of order entry: whether input is accepted, whether
 * an order can be placed, whether order content is shown and whether a search is allowed. It also
 * holds the component to focus first. set does nothing in this class.
 */
package com.brataza.brokerage.startrader.businessmodel;

import java.awt.Component;

/**  Substates of OrderEntry, which modify the editabilty
  */
public class State
{
	protected boolean inputAgreeable;
	protected boolean orderPossible;
	protected boolean orderContentVisible;
	protected boolean searchAgreeable;
	protected Component firstFocus = null;
	protected OrderEntryHelper orderEntryHelper = null;
	
	/** Indifierende temporärer State d.h. der letzte aktive State vor einem festgefahrenen, ok,
	 *  buy, sell etc. State.
	 */
	public boolean isTemporary;

	public State(OrderEntryHelper orderEntryHelper, boolean inputAgreeable, boolean orderPossible, boolean orderContentVisible, boolean searchAgreeable) 
	{
		// The shorter form creates a non-temporary state.
		this(orderEntryHelper, inputAgreeable, orderPossible, orderContentVisible, searchAgreeable, false);
	}
	
	public State(OrderEntryHelper orderEntryHelper, boolean inputAgreeable, boolean orderPossible, boolean orderContentVisible, boolean searchAgreeable, boolean isTemporary) 
	{
		this.orderEntryHelper = orderEntryHelper;
		this.inputAgreeable = inputAgreeable;
		this.orderPossible = orderPossible;
		this.orderContentVisible = orderContentVisible;
		this.searchAgreeable = searchAgreeable;
		this.isTemporary = isTemporary;
	}

	public void setFocusComponent(Component fc)
	{
		// No focus component exists until this is called, because firstFocus starts null.
		this.firstFocus = fc;
	}

	public void set() 
	{
	}

	public boolean isOrderPossible() {
		return orderPossible;
	}

	/**
	 * Of the four flags, only orderPossible has a setter. The other three keep their constructor
	 * values unless a subclass changes the protected fields.
	 */
	public void setOrderPossible(boolean orderPossible) {
		this.orderPossible = orderPossible;
	}

}
