/*
 * Describes one trade execution as a data keeper that can be cloned, exposing its order, security,
 * price, fee and exchange values. Executions link to a previous and a following execution through
 * settable references, which forms a chain that getFirstInChain starts from. One flag marks
 * whether the execution takes part in profit-and-loss calculation, and cancel executions are
 * marked separately.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFeesDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFollowingTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIsCancelExecutionDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPreviousTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSQuotationTimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecuritySymbolDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSStockexchange_OSNDEPRO;
import com.brataza.service.data.IDataClonable;
import com.brataza.service.data.IDataKeeper;

public interface IExecutionDEPRO extends IDataKeeper, IDataClonable {

	/**
	 * The execution type is a plain String, unlike the typed value objects declared below.
	 */
	void setExecutionType (String value);

	String getExecutionType ();

	String getTransactionNo();

	/**
	 * Returns a primitive boolean, while getIsCancelExecutionDEPRO further down returns the
	 * underlying value object.
	 */
	boolean isCancelExecution();

	/**
	 * The setter below lets a caller include or exclude this execution from profit-and-loss
	 * calculation after it has been created.
	 */
	boolean isUsedForProfitLossCalculation();

	void setUsedForProfitLossCalculation (boolean usedForProfitLossCalculation);

	IExecutionDEPRO getFollowing ();

	/**
	 * Previous and following are set independently, so nothing in this contract keeps the two
	 * links consistent with each other; a caller wiring the chain has to set both sides.
	 */
	void setFollowing (IExecutionDEPRO following);

	IExecutionDEPRO getPrevious ();

	void setPrevious (IExecutionDEPRO previous);

	IExecutionDEPRO getFirstInChain ();

	/**
	 * Typed value accessors; none of them has a setter except the security symbol.
	 */
	ICSDepotNo getDepotNo();
	ICSClearingAccount getClearingAccount();
	ICSOrderType getOrderType();
	ICSSecurityAmountExecutedDE getSecurityAmountExecuted();
	ICSQuotation getQuotation();
	ICSQuotationCurrency getQuotationCurrency();
	ICSOrderNumber getOrderNumber();
	ICSExecutionNoDEPRO getExecutionNo();
	ICSFeesDEPRO getFees();
	ICSSecurityName getSecurityName();
	ICSWknDE getWkn();
	ICSSecurityIsin getSecurityIsin();
	ICSUnitNoteDE getUnitNote();
	ICSFollowingTransactionNoDEPRO getFollowingTransactionNoDEPRO();
	ICSPreviousTransactionNoDEPRO getPreviousTransactionNoDEPRO();
	ICSIsCancelExecutionDEPRO getIsCancelExecutionDEPRO();
	ICSQuotationDate getQuotationDate();
	ICSQuotationTimeDEPRO getQuotationTimeDEPRO();
	ICSStockExchangeId getStockExchangeId();
	ICSStockexchange_OSNDEPRO getStockexchange_OSN();
	ICSSecuritySymbolDEPRO getSecuritySymbol();
	/**
	 * Because the symbol is settable, it can be filled in after the execution already exists.
	 */
	void setSecuritySymbol(ICSSecuritySymbolDEPRO symbol);




}
