/*
 * Write side of an order: one setter for each getter in IOrderAttributes, each taking the same
 * value type that getter returns. Joined with IOrderAttributes in IOrderAll, it lets a single
 * object be filled in field by field and then read back.
 */
package com.brataza.service.bm.orders.setter;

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

public interface IOrderSetter
{

    public void setOrderModel(ICSOrderModel model);

	/**
	 * Sets only the exchange identifier; the exchange name has its own setter below, so the two
	 * can be updated separately.
	 */
	public void setStockExchange (ICSStockExchangeId stockExchange);

	/** Sets the stock exchange name.*/
	public void setStockExchangeName(ICSStockExchangeName stockExchangeName);


    public void setAmount(ICSOrderAmount amount);

	public void setLimitQuotation(ICSLimitQuotation Limit);

	public void setOrderType(ICSOrderType type);

	public void setStatus(ICSOrderStatus status);

    public void setDepotNo(ICSDepotNo depotNo);

	public void setOrderNo(ICSOrderNumber orderNo);

	public void setValidityDate(ICSOrderValidityDate validityDate);

    /**
     * The executed amount is a separate value from the ordered amount set by setAmount, though
     * both parameters are named amount.
     */
    public void setExecutedAmount(ICSOrderExecutedAmount amount);

    public void setStopQuotation(ICSStopQuotation stopQuote);

    /**
     * Same signature as the getter in IOrderAttributes, so in IOrderAll both declarations name one
     * method and an implementation writes it once.
     */
    public ICSStopLimitQuotation getStopLimitQuotation();

    public void setStopLimitQuotation(ICSStopLimitQuotation stopLimitQuote);

    public void setClearingAccount(ICSClearingAccount clearingAccount);

    /**
     * Like getStopLimitQuotation above, this matches the IOrderAttributes getter and merges with
     * it in IOrderAll.
     */
    public ICSTSLimit getTSLimit();

    public void setTSLimit(ICSTSLimit tsLimit);

	public void setOrderExecutionDate(ICSOrderExecutionDate exDate);

    public void setOrderExecutionTime(ICSOrderExecutionTime exTime);

     /**
      * Takes an ISecurity rather than an ICS value, matching getSecurity in IOrderAttributes.
      */
     public void setSecurity (ISecurity security);

    public void setTrailingDistance(ICSTrailingDistance trailingDistance);

    public void setTrailingLimitTolerance(ICSTrailingLimitTolerance trailingLimitTolerance);

    public void setTrailingNotation(ICSTrailingNotation trailingNotation);

	public void setOrderSupplement(ICSOrderSupplement orderSupplement);

}
