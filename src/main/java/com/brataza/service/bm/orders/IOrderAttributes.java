/*
 * Getters for the attributes an order carries: the security and stock exchange, type and model,
 * limit, stop and trailing values, amounts, order number, execution and validity dates, depot and
 * clearing account, status and supplement. Apart from the security, each value comes back wrapped
 * in an ICS type rather than a primitive. IOrder builds on it with an identity, and IOrderAll
 * pairs it with IOrderSetter, which has a setter matching each getter here.
 */
package com.brataza.service.bm.orders;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyKeeper;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionDate;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionTime;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.ICSTSLimit;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.core.clientcore.ISecurity;

/**
 * Extending IQuoteKeyKeeper makes every order attributes object also usable wherever that type is
 * expected.
 */
public interface IOrderAttributes extends IQuoteKeyKeeper
{


	public ISecurity getSecurity();

	/**
	 * Returns the exchange identifier; getStockExchangeName gives the name separately, and
	 * IOrderSetter sets the two through separate methods.
	 */
	public ICSStockExchangeId getStockExchange ();

	public ICSStockExchangeName getStockExchangeName();

	public ICSOrderType getOrderType ();

	public ICSOrderModel getOrderModel ();

	public ICSLimitQuotation getLimitQuotation();


	public ICSOrderAmount getAmount();

	public ICSOrderNumber getOrderNo();

	/** Get the Orderexecutiondate */
	public ICSOrderExecutionDate getOrderExecutionDate();

	/** Get the Orderexecutiontime */
	public ICSOrderExecutionTime getOrderExecutionTime();

	public ICSOrderValidityDate getValidityDate();

	public ICSDepotNo getDepotNo();

	public ICSClearingAccount getClearingAccount();

	/** The status*/
	public ICSOrderStatus getStatus();

	/**
	 * Kept apart from getAmount, so the ordered and executed amounts are held as separate values.
	 */
	public ICSOrderExecutedAmount getExecutedAmount();

	public ICSStopQuotation getStopQuotation();

	public ICSStopLimitQuotation getStopLimitQuotation();

	public ICSTSLimit getTSLimit();

	public ICSTrailingDistance getTrailingDistance();

	public ICSTrailingLimitTolerance getTrailingLimitTolerance();

	public ICSTrailingNotation getTrailingNotation();

	public ICSOrderSupplement getOrderSupplement();



}
