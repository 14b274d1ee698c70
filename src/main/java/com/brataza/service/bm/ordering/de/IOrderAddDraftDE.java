/*
 * Declares the DE add-order draft: the generic add draft plus DE draft attributes, with setters
 * for auction trading and a limit token.
 */
package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;

public interface IOrderAddDraftDE extends IOrderAddDraft, IOrderDraftDE {

	void setAuctionTrading(ICSOrderAuctionTradingDE auctionTradingDE);
		
	void setLimitToken(ICSOrderLimitTokenDE limitTokenDE);

	/**
	 * Returns the DE parameters for this draft, including the manual quote acceptance flag.
	 */
	IOrderAddParametersDE getOrderAddParameters();
}
