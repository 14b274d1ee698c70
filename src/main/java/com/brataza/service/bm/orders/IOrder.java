/*
 * Read-only view of one order: it adds an identity accessor to IOrderAttributes and redeclares
 * getters for its type, model, limit, stop and trailing values, amounts, status, dates and
 * supplement. The redeclared getters have the same signatures as in IOrderAttributes, so an
 * implementation provides a single method for each. IOrderCheckEditableFieldsService takes an
 * IOrder to decide which of these values may be edited.
 */
package com.brataza.service.bm.orders;

import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionDate;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionTime;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.ICSTSLimit;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;

public interface IOrder extends IOrderAttributes
{
	/**
	 * The only member here not inherited from IOrderAttributes; it returns Object, so callers can
	 * use it only through Object's methods such as equals and hashCode.
	 */
	public Object getUniqueId();


	public ICSOrderType getOrderType();

	public ICSOrderModel getOrderModel();


	public ICSLimitQuotation getLimitQuotation();


	public ICSOrderAmount getAmount();

	/** The status*/
	public ICSOrderStatus getStatus();

	public ICSOrderValidityDate getValidityDate();

	public ICSOrderExecutedAmount getExecutedAmount();

	public ICSStopQuotation getStopQuotation();

	public ICSStopLimitQuotation getStopLimitQuotation();

	public ICSTSLimit getTSLimit();

	/** Get the Orderexecutiondate */
	public ICSOrderExecutionDate getOrderExecutionDate();

	/** Get the Orderexecutiontime */
	public ICSOrderExecutionTime getOrderExecutionTime();

	public ICSTrailingDistance getTrailingDistance();

	public ICSTrailingLimitTolerance getTrailingLimitTolerance();

	public ICSTrailingNotation getTrailingNotation();

	public ICSOrderSupplement getOrderSupplement();

}
