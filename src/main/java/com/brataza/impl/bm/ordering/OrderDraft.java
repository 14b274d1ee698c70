/*
 * Holds the values of one order, such as amount, limits, exchange, trailing stop data and
 * execution details, as value objects behind the IOrderDraft and IOrderAll interfaces. The
 * constructor fills each value field from the ICSValueFactory service, and the getters and setters
 * then read and replace those references directly. The draft also carries a security and a TAN
 * authorization, which start as null and are set by the caller. getPreferedQuoteKey combines the
 * security with the current exchange id through the quote key factory, so setSecurity has to come
 * before it.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.ordering.IOrderActionPath;
import com.brataza.service.bm.ordering.IOrderDraft;
import com.brataza.service.bm.orders.IOrderAll;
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
import com.brataza.service.clientcore.csvalues.ICSOrderValidityType;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.ICSTSLimit;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.ITanAuthorization;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * Mutable holder for one order's values. Each field keeps the instance it was given; setters
 * replace the reference, and the new value may be null.
 */
public class OrderDraft implements IOrderDraft, IOrderAll {
	/**
	 * One logger is shared by all instances. In this class it is used only when the constructor
	 * fails.
	 */
	private static Logger logger = Logger.getLogger(OrderDraft.class.getName());

	
	protected ICSOrderAmount amount;

	protected ICSLimitQuotation limit;

	/**
	 * Despite its name, this field is read and written through getOrderModel and setOrderModel.
	 */
	protected ICSOrderModel limitType;

	protected ICSOrderValidityDate validityDate;

	protected ICSOrderValidityType validityType;

	protected ICSClearingAccount clearingAccount;

	/**
	 * Read and written through getStockExchange and setStockExchange. getPreferedQuoteKey also
	 * reads it, so changing it changes the quote key.
	 */
	protected ICSStockExchangeId stockExchangeId;

	protected ICSStockExchangeName stockExchangeName;

	protected ICSOrderType orderType;

	protected ICSOrderNumber orderNo;

	protected ICSDepotNo depotNo;

	/**
	 * Read and written through getStatus and setStatus.
	 */
	protected ICSOrderStatus executionStatus;

	protected ICSOrderExecutedAmount executedAmount;

	/**
	 * Holds the stop quotation and is reached through getStopQuotation and setStopQuotation. The
	 * stop-limit value lives in limitAfterStop instead.
	 */
	protected ICSStopQuotation stopLimit;
	
	/**
	 * The three trailing stop fields use the accessor names getTrailingDistance,
	 * getTrailingLimitTolerance and getTrailingNotation, plus their matching setters.
	 */
	protected ICSTrailingDistance tsDistance;
	
	protected ICSTrailingLimitTolerance tsTolerance;
	
	protected ICSTrailingNotation tsNotation;

	protected ICSOrderSupplement orderSupplement;

	/**
	 * Reached through getStopLimitQuotation and setStopLimitQuotation.
	 */
	protected ICSStopLimitQuotation limitAfterStop;

	protected ICSTSLimit tslimit;
	
	protected ICSOrderExecutionDate orderExecutionDate;

	protected ICSOrderExecutionTime orderExecutionTime;

	/**
	 * Each draft gets its own action path, created with the object and never replaced.
	 */
	protected IOrderActionPath actionPath = new OrderActionPath();

	/**
	 * security and auth start as null and stay so until setSecurity and setTanAuthorization are
	 * called.
	 */
	protected ISecurity security;
	
	protected ITanAuthorization auth; 
	
	
	/**
	 * Fills every value field with a fresh, factory-made instance, so callers can read and update
	 * any of them before the matching setter is called.
	 */
	public OrderDraft() {

		// ICSValueFactory must already be registered with OSGiServices, because every field below
		// is built through it.
		ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
	
		// Any exception from a factory call ends construction. It is logged at level 1 and
		// rethrown as a RuntimeException, so no half-filled draft is ever handed to a caller.
		try {
		
			this.amount = factory.get(ICSOrderAmount.class);
			
			// Of the value fields declared above, only amount and validityType are filled outside
			// this block.
			this.limit = factory.get(ICSLimitQuotation.class);
			this.limitType = factory.get(ICSOrderModel.class);
			this.validityDate = factory.get(ICSOrderValidityDate.class);
			this.clearingAccount = factory.get(ICSClearingAccount.class);
			this.stockExchangeId = factory.get(ICSStockExchangeId.class);
			this.stockExchangeName = factory.get(ICSStockExchangeName.class);
			this.orderType = factory.get(ICSOrderType.class);
			this.orderNo = factory.get(ICSOrderNumber.class);
			this.depotNo = factory.get(ICSDepotNo.class);
			this.executionStatus = factory.get(ICSOrderStatus.class);
			this.executedAmount = factory.get(ICSOrderExecutedAmount.class);
			this.stopLimit = factory.get(ICSStopQuotation.class);
			this.limitAfterStop = factory.get(ICSStopLimitQuotation.class);
			this.tslimit = factory.get(ICSTSLimit.class);
			this.orderExecutionDate = factory.get(ICSOrderExecutionDate.class);
			this.orderExecutionTime = factory.get(ICSOrderExecutionTime.class);
			
			this.tsDistance = factory.get(ICSTrailingDistance.class);
			this.tsTolerance = factory.get(ICSTrailingLimitTolerance.class);
			this.tsNotation = factory.get(ICSTrailingNotation.class);
			
			this.orderSupplement = factory.get(ICSOrderSupplement.class);
			
			this.validityType = factory.get(ICSOrderValidityType.class);
			
		} catch (Exception e) {
			// Level 1 is the same level PredefinedOrderDraft uses for the same failure.
			logger.log(1, e);
			// The original exception is kept as the cause, so callers can still inspect it.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the same instance on every call, so changes made through the returned path stay with
	 * this draft.
	 */
	public IOrderActionPath getOrderActionPath() {
		return actionPath;
	}

	/**
	 * Stores the caller's object itself. Any later change to that object can be seen through
	 * getAmount.
	 */
	public void setAmount(ICSOrderAmount orderAmount) {

		amount = orderAmount;
	}

	public void setLimitQuotation(ICSLimitQuotation orderLimit) {

		limit = orderLimit;
	}

	public void setOrderModel(ICSOrderModel orderLimitType) {

		limitType = orderLimitType;
	}

	public ICSOrderAmount getAmount() {

		return amount;
	}

	public ICSClearingAccount getClearingAccount() {

		return clearingAccount;
	}

	public ICSDepotNo getDepotNo() {

		return depotNo;
	}

	public ICSOrderExecutedAmount getExecutedAmount() {

		return executedAmount;
	}

	public ICSLimitQuotation getLimitQuotation() {

		return limit;
	}

	
	public ICSStopLimitQuotation getStopLimitQuotation() {
	
		return limitAfterStop;
	}
	
	public ICSOrderModel getOrderModel() {

		return limitType;
	}

	public ICSOrderNumber getOrderNo() {

		return orderNo;
	}

	public ICSOrderType getOrderType() {

		return orderType;
	}

	/**
	 * setSecurity must have been called first, because security is dereferenced here. The key is
	 * built from the security's default code and the current exchange id.
	 */
	public IQuoteKey getPreferedQuoteKey() {
		// The factory is looked up on every call rather than stored, so the service currently
		// registered is the one used.
		IQuoteKeyFactory qkFactory = OSGiServices.get(IQuoteKeyFactory.class);
		// Both security and stockExchangeId are read at call time, so the key follows the latest
		// setSecurity and setStockExchange. With no security set, the dereference throws a
		// NullPointerException.
		IQuoteKey qk = qkFactory.getQuoteKey(this.security.getDefaultSecurityCode(), this.stockExchangeId);
		return qk;
	}

	public ISecurity getSecurity() {

		return security;
	}

	public ICSOrderStatus getStatus() {

		return executionStatus;
	}

	/**
	 * Returns the same object that getPreferedQuoteKey passes to the quote key factory.
	 */
	public ICSStockExchangeId getStockExchange() {

		return stockExchangeId;
	}

	public ICSStockExchangeName getStockExchangeName() {

		return stockExchangeName;
	}

	public ICSStopQuotation getStopQuotation() {

		return stopLimit;
	}

	public ICSTSLimit getTSLimit() {

		return tslimit;
	}

	public ICSOrderValidityDate getValidityDate() {

		return validityDate;
	}

	/**
	 * The execution date and time are separate objects, each with its own getter and setter, and
	 * they are not checked against each other.
	 */
	public ICSOrderExecutionDate getOrderExecutionDate() {
		return this.orderExecutionDate;
	}

	public void setOrderExecutionDate(ICSOrderExecutionDate orderExecutionDate) {
		this.orderExecutionDate = orderExecutionDate;
	}
	
	public ICSOrderExecutionTime getOrderExecutionTime() {
		return this.orderExecutionTime;
	}
	
	public void setOrderExecutionTime(ICSOrderExecutionTime orderExecutionTime) {
		this.orderExecutionTime = orderExecutionTime;
	}

	/**
	 * Replaces the stop quotation only. The stop-limit value in limitAfterStop stays as it was.
	 */
	public void setStopQuotation(ICSStopQuotation stopQuotation) {
		stopLimit = stopQuotation;
	}
	
	public void setStopLimitQuotation(ICSStopLimitQuotation stopLimitQuotation) {
		limitAfterStop = stopLimitQuotation;
	}

	public void setOrderNo(ICSOrderNumber orderNumber) {
		orderNo = orderNumber;
	}

	public void setClearingAccount(ICSClearingAccount account) {
		clearingAccount = account;
	}

	public void setDepotNo(ICSDepotNo depotNumber) {
		depotNo = depotNumber;
	}

	public void setExecutedAmount(ICSOrderExecutedAmount amountExecuted) {
		executedAmount = amountExecuted;
	}

	public void setOrderType(ICSOrderType type) {
		orderType = type;
	}

	/**
	 * The parameter has the same name as the field, so this. is needed for the assignment to reach
	 * the field.
	 */
	public void setStatus(ICSOrderStatus executionStatus) {
		this.executionStatus = executionStatus;
	}

	public void setStockExchange(ICSStockExchangeId exchangeId) {
		stockExchangeId = exchangeId;
	}

	public void setStockExchangeName(ICSStockExchangeName exchangeName) {
		stockExchangeName = exchangeName;
	}

	/**
	 * Replaces the trailing stop limit. The trailing distance, tolerance and notation fields are
	 * left as they were.
	 */
	public void setTSLimit(ICSTSLimit trailingStopLimit) {
		tslimit = trailingStopLimit;
	}

	public void setValidityDate(ICSOrderValidityDate date) {
		validityDate = date;
	}

	/**
	 * Stored without checks. getPreferedQuoteKey depends on this value.
	 */
	public void setSecurity(ISecurity security) {
		// Replacing the security after a quote key was built does not change that key; only the
		// next call to getPreferedQuoteKey uses the new value.
		this.security = security;
	}
	
	/**
	 * Each trailing setter replaces only its own field, so a caller updating a trailing stop has
	 * to set all three to keep them consistent.
	 */
	public void setTrailingDistance(ICSTrailingDistance distance) {
		tsDistance = distance;
	}
	
	public void setTrailingNotation(ICSTrailingNotation notation) {
		tsNotation = notation;
	}
	
	public void setTrailingLimitTolerance(ICSTrailingLimitTolerance tolerance) {
		tsTolerance = tolerance;
	}
	
	public ICSTrailingDistance getTrailingDistance() {
		return tsDistance;
	}
	
	public ICSTrailingNotation getTrailingNotation() {
		return tsNotation;
	}
	
	public ICSTrailingLimitTolerance getTrailingLimitTolerance() {
		return tsTolerance;
	}
	
	public ICSOrderSupplement getOrderSupplement() {
		return this.orderSupplement;
	}
	
	/**
	 * Like the other setters, this replaces the factory-made supplement from the constructor.
	 */
	public void setOrderSupplement(ICSOrderSupplement orderSupplement) {
		this.orderSupplement = orderSupplement;
	}
	/**
	 * Returns the value stored by setTanAuthorization, and null before that is called.
	 */
	public ITanAuthorization getAuthorization() {
		return this.auth;
	}
	
	/**
	 * Pairs with getAuthorization, even though the names differ. Unlike the value fields, auth is
	 * never filled by the constructor.
	 */
	public void setTanAuthorization(ITanAuthorization auth) {
		this.auth = auth;
	}

}
