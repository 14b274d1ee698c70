package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;

/**
 * Interface for the data contained in one of the entries of the history of an
 * order.
 */
public interface IOrderHistoryAttributes extends IHistoryAttributes {
	
	/**
	 * Retrieves the number of executed shares for the order described.
	 */
	public ICSOrderExecutedAmount getShareAmountExecuted();
	
	/**
	 * Retrieves the share quotation for the order described.
	 */
	public ICSQuotation getQuotation();
	
	/**
	 * Retrieves the currency of the share quotation.
	 */
	public ICSQuotationCurrency getQuotationCurrency();
	
	/**
	 * Retrieves the date of the quotation.
	 */
	public ICSQuotationDate getQuotationDate();
}
