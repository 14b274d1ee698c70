/*
 * Describes one row of the profit-and-loss table: a data keeper that also acts as a market data
 * update listener, identified by a row key and a model row index. It exposes the security's
 * identity, buy and sell amounts and average quotations, fees, net value and price, the current
 * quotation, and gross and net profit-and-loss, each absolute and in percent. It offers two quote
 * keys, one built on the editable stock exchange and one on the displayed exchange. Error state,
 * fee completeness and a missing exchange rate are reported separately.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationBuyDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationBuyDisplayDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationSellDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationSellDisplayDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDispPositionAmountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSEditableStockExchangeIdDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionCountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFeesDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMissingFeesCountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSNetPriceDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSNetPriceDisplayDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSNetValueDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPALDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPALNetDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPALNetPercentDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPALPercentDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountBuyDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountSellDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecuritySymbolDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.data.IDataKeeper;

public interface IProfitAndLossRowDEPRO extends IDataKeeper, IUpdateListener {

	void pushInitialized (Object sender);
	
	void valueChanged (IPushEvent pushEvent);
	
	String getRowKey();

	int getModelRow();

	/**
	 * Takes the new exchange id as a plain String, while getEditableStockExchangeId returns it as
	 * a value object.
	 */
	void userChangedStockExchangeId( String stockExchangeId );

	IQuoteKey getQuoteKeyWithEditableStockExchange();

	IQuoteKey getQuoteKeyWithDisplayStockExchange();

	/**
	 * These status checks are kept apart from the value getters, and only the exchange rate flag
	 * has a setter, so code outside the row can mark the rate as missing.
	 */
	boolean areFeesComplete();
	boolean hasError();
	ICSQuoteKeyError getError();
	boolean isCurrencyExchangeRateMissing();
	void setCurrencyExchangeRateMissing( boolean value );
	ICSSecurityName getSecurityName();
	ICSWknDE getWknDE();
	ICSSecurityIsin getSecurityIsin();
	ICSSecuritySymbolDEPRO getSecuritySymbol();
	ICSSecurityAmountBuyDEPRO getSecurityAmountBuy();
	ICSSecurityAmountSellDEPRO getSecurityAmountSell();
	/**
	 * These display variants of the average quotations, and of the net price further down, sit
	 * beside the raw variants declared at the end of the interface.
	 */
	ICSAverageQuotationBuyDisplayDEPRO getAverageQuotationBuyDisplay();
	ICSAverageQuotationSellDisplayDEPRO getAverageQuotationSellDisplay();
	ICSDispPositionAmountDEPRO getDispPositionAmount();
	ICSFeesDEPRO getFees();
	ICSExecutionCountDEPRO getExecutionCount();
	ICSNetValueDEPRO getNetValue();
	ICSNetPriceDisplayDEPRO getNetPriceDisplay();
	ICSCurrency getCurrency();
	ICSQuotationCurrency getQuotationCurrency();
	ICSMissingFeesCountDEPRO getMissingFeesCount();
	ICSStockExchangeId getStockExchangeId();
	ICSEditableStockExchangeIdDEPRO getEditableStockExchangeId();
	ICSQuotation getQuotation();
	ICSPALDEPRO getPAL();
	ICSPALPercentDEPRO getPALPercent();
	ICSPALNetDEPRO getPALNet();
	ICSPALNetPercentDEPRO getPALNetPercent();
	ICSUnitNoteDE getUnitNote();
	ICSAverageQuotationBuyDEPRO getAverageQuotationBuy();
	ICSAverageQuotationSellDEPRO getAverageQuotationSell();
	ICSNetPriceDEPRO getNetPrice();

	/**
	 * The column is given as an int index, which ties this call to the table's column order rather
	 * than to a named value.
	 */
	void setModificationForICSQuotation( ICSValue value, int col );
}
