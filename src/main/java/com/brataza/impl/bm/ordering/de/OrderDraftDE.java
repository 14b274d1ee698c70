/*
 * Order draft for German orders. It extends OrderDraft with auction trading, limit token, dripping
 * quantity and execution quote value holders, each obtained from the ICSValueFactory service when
 * the draft is constructed. Getters and setters expose these holders. getSecurity narrows the
 * inherited security to ISecurityDE, and setSecurity writes directly into the inherited field.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.impl.bm.ordering.OrderDraft;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.de.IOrderDraftDE;
import com.brataza.service.bm.orders.de.IOrderAllDE;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.de.ISecurityDE;

public class OrderDraftDE extends OrderDraft implements IOrderDraftDE,
		IOrderAllDE {

	static Logger logger = Logger.getLogger(OrderDraftDE.class.getName());

	protected ICSOrderAuctionTradingDE auctionTrading;
	protected ICSOrderLimitTokenDE limitToken;
	protected ICSOrderDrippingQuantityDE drippingQuantity;
	protected ICSOrderExecutionQuote executionQuote;

	public OrderDraftDE() {
		// The value factory must be registered before any draft is built; each holder starts as
		// the instance the factory returns for its type without a value.
		ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);
		try {
			auctionTrading = valueFactory
					.get(ICSOrderAuctionTradingDE.class);
			limitToken = valueFactory.get(ICSOrderLimitTokenDE.class);
			drippingQuantity = valueFactory.get(ICSOrderDrippingQuantityDE.class);
			executionQuote = valueFactory.get(ICSOrderExecutionQuote.class);
		} catch (Exception e) {
			// Any failure while creating the holders aborts construction with an unchecked
			// exception, so no draft exists with only some holders set.
			logger.log(1, e);
			throw new RuntimeException(e);
		}
	}

	public ICSOrderAuctionTradingDE getAuctionTrading() {
		return auctionTrading;
	}

	public ICSOrderDrippingQuantityDE getDrippingQuantity() {
		return drippingQuantity;
	}

	public ICSOrderLimitTokenDE getLimitToken() {
		return limitToken;
	}
	
	

	@Override
	public ISecurityDE getSecurity() {
		// Throws ClassCastException if the inherited field holds a security that is not an
		// ISecurityDE.
		return (ISecurityDE) super.getSecurity();
	}

	public void setAuctionTrading(ICSOrderAuctionTradingDE auctionTrading) {
		this.auctionTrading = auctionTrading;
	}

	public void setDrippingQuantity(
			ICSOrderDrippingQuantityDE drippingQuantity) {
		this.drippingQuantity = drippingQuantity;
	}

	public void setLimitToken(ICSOrderLimitTokenDE limitToken) {
		this.limitToken = limitToken;
	}

	public void setSecurity(ISecurityDE security) {
		this.security=security;		
	}

	public void setExecutionQuote(ICSOrderExecutionQuote executionQuote) {
		this.executionQuote = executionQuote;
	}

	public ICSOrderExecutionQuote getExecutionQuote() {
		return executionQuote;
	}

}
