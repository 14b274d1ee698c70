/*
 * Order-entry draft carrying DE-specific extras: auction trading category, limit token, dripping
 * quantity and execution quote, each held in a field with plain accessors. The no-argument
 * constructor fills each of these fields from the ICSValueFactory service. The parameter
 * constructor leaves the fields null and hands the parameters to the superclass. getSecurity and
 * getOrderAddParameters cast the superclass values to their DE types.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.impl.bm.ordering.OrderAddDraft;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.de.IOrderAddDraftDE;
import com.brataza.service.bm.ordering.de.IOrderAddParametersDE;
import com.brataza.service.bm.orders.de.IOrderAllDE;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.de.ISecurityDE;

public class OrderAddDraftDE extends OrderAddDraft implements IOrderAddDraftDE, IOrderAllDE {
	
	static Logger logger = Logger.getLogger(OrderAddDraftDE.class.getName());
	
	
	
	protected ICSOrderAuctionTradingDE auctionTrading;
	protected ICSOrderLimitTokenDE limitToken;
	protected ICSOrderDrippingQuantityDE drippingQuantity;
	protected ICSOrderExecutionQuote executionQuote;
	
	/**
	 * Any factory failure is logged and rethrown as a RuntimeException, so the constructor fails
	 * rather than return a draft with only some fields set.
	 */
	public OrderAddDraftDE() {
		ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
		try {
			auctionTrading = factory.get(ICSOrderAuctionTradingDE.class);
			limitToken = factory.get(ICSOrderLimitTokenDE.class);
			drippingQuantity = factory.get(ICSOrderDrippingQuantityDE.class);
			executionQuote = factory.get(ICSOrderExecutionQuote.class);
		} catch (Exception e) {
			logger.log(1, e);
			throw new RuntimeException(e);
		}
	}
	/**
	 * The four DE fields stay null on this path until their setters are called.
	 */
	public OrderAddDraftDE(IOrderAddParametersDE params) {
		super(params);
	}
	
	@Override
	public ISecurityDE getSecurity() {
		// Throws ClassCastException if the superclass holds a security that is not an ISecurityDE.
		return (ISecurityDE) super.getSecurity();
	}

	// narrows the return type to IOrderAddParametersDE
	@Override
	public IOrderAddParametersDE getOrderAddParameters() {
		return (IOrderAddParametersDE) params;
	}

	/**
	 * Übernimmt für den Auftrag die ausgewählte Kategorie der Auktion.
	 */
	public void setAuctionTrading(ICSOrderAuctionTradingDE category) {
		this.auctionTrading = category;
	}

	@Override
	public ICSOrderAuctionTradingDE getAuctionTrading() {
		return auctionTrading;
	}

	public ICSOrderLimitTokenDE getLimitToken() {
		return limitToken;
	}
	
	public void setLimitToken(ICSOrderLimitTokenDE limitTokenPar) {
		this.limitToken = limitTokenPar;
	}
	
	public ICSOrderDrippingQuantityDE getDrippingQuantity() {
		return drippingQuantity;
	}
	
	public void setDrippingQuantity(ICSOrderDrippingQuantityDE drippingQuantity) {
		this.drippingQuantity = drippingQuantity;
	}

	/**
	 * Accepts only the DE security type, matching the cast in getSecurity.
	 */
	public void setSecurity(ISecurityDE security) {
		super.setSecurity(security);
	}

	public void setExecutionQuote(ICSOrderExecutionQuote executionQuote) {
		this.executionQuote = executionQuote;
	}

	public ICSOrderExecutionQuote getExecutionQuote() {
		return executionQuote;
	}
}
