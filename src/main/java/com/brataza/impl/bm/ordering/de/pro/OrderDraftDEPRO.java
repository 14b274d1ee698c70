/*
 * Base draft for PRO orders that adds several fields to the inherited draft: master and kgs order
 * numbers and amounts, an unmerged execution status, a cancel reason, an order message and a GV
 * code. The constructor fills each field with a value object from the generic value factory, which
 * it gets through OSGi services. Each getter returns the object the factory made unless a setter
 * has replaced it. The add, cancel and change drafts extend this class. The cancel and change
 * factories pass new instances to the order converter's copyAll to fill them from an existing
 * order.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.impl.bm.ordering.de.OrderDraftDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.de.pro.IOrderDraftDEPRO;
import com.brataza.service.bm.orders.de.pro.IOrderAllDEPRO;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.de.pro.ICSCancelReasonDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSGvCodeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterAmountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterExecutedAmountDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageTextDEPRO;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;

public class OrderDraftDEPRO extends OrderDraftDE implements IOrderDraftDEPRO, IOrderAllDEPRO
{
	static Logger logger = Logger.getLogger(OrderDraftDEPRO.class.getName());

	/**
	 * The master fields and the kgs fields are separate objects. Setting one number or amount pair
	 * leaves the other pair unchanged.
	 */
	private ICSMasterOrderNumberDEPRO masterOrderNo;
	private ICSOrderNumber kgsOrderNo;
	private ICSMasterAmountDEPRO masterAmount;
	private ICSMasterExecutedAmountDEPRO masterExecutedAmount;
	private ICSOrderAmount kgsAmount;
	private ICSOrderExecutedAmount kgsExecutedAmount;
	/**
	 * Typed like an execution status but held in its own field. It is read and replaced only
	 * through getUnmergedStatus and setUnmergedStatus.
	 */
	private ICSOrderExecutionStatus unmergedStatus;

	private ICSCancelReasonDEPRO cancelReason;
	private ICSMessageTextDEPRO orderMessage;
	
	private ICSGvCodeDEPRO gvCode;

	public OrderDraftDEPRO()
	{
		// The base draft is built first, so its fields exist before the PRO fields below are
		// filled.
		super();
		
		// Unlike OrderAddDraftDEPRO, this lookup has no try block. Any exception from it or from
		// the factory reaches the caller unwrapped and unlogged.
		IGenericCSValueFac iValueFac = OSGiServices.get(IGenericCSValueFac.class);
		masterOrderNo = iValueFac.get(ICSMasterOrderNumberDEPRO.class);
		// The kgs fields use the generic order-number and amount types, while the master fields
		// use PRO-specific types.
		kgsOrderNo = iValueFac.get(ICSOrderNumber.class);
		masterAmount = iValueFac.get(ICSMasterAmountDEPRO.class);
		masterExecutedAmount = iValueFac.get(ICSMasterExecutedAmountDEPRO.class);
		kgsAmount = iValueFac.get(ICSOrderAmount.class);
		kgsExecutedAmount = iValueFac.get(ICSOrderExecutedAmount.class);

		unmergedStatus = iValueFac.get(ICSOrderExecutionStatus.class);
		cancelReason = iValueFac.get(ICSCancelReasonDEPRO.class);
		orderMessage = iValueFac.get(ICSMessageTextDEPRO.class);
		gvCode = iValueFac.get(ICSGvCodeDEPRO.class);
	}

	public ICSMasterOrderNumberDEPRO getMasterOrderNo()
	{
		return masterOrderNo;
	}

	public ICSCancelReasonDEPRO getCancelReason()
	{
		return cancelReason;
	}

	public ICSMasterAmountDEPRO getMasterAmount()
	{
		return masterAmount;
	}

	public ICSMasterExecutedAmountDEPRO getMasterExecutedAmount()
	{
		return masterExecutedAmount;
	}

	public ICSOrderExecutionStatus getUnmergedStatus()
	{
		return unmergedStatus;
	}

	/**
	 * Each setter replaces the held object rather than its contents, so the object passed in is
	 * shared with the caller. A null argument is stored as is, and the matching getter then
	 * returns null.
	 */
	public void setUnmergedStatus(ICSOrderExecutionStatus unmergedStatus)
	{
		this.unmergedStatus = unmergedStatus;
	}

	public void setMasterOrderNo(ICSMasterOrderNumberDEPRO masterOrderNo)
	{
		this.masterOrderNo = masterOrderNo;
	}

	public void setCancelReason(ICSCancelReasonDEPRO cancelReason)
	{
		this.cancelReason = cancelReason;
	}

	public void setMasterAmount(ICSMasterAmountDEPRO masterAmount)
	{
		this.masterAmount = masterAmount;
	}

	public void setMasterExecutedAmount(ICSMasterExecutedAmountDEPRO masterExecutedAmount)
	{
		this.masterExecutedAmount = masterExecutedAmount;
	}

	public ICSOrderNumber getKgsOrderNo()
	{
		return kgsOrderNo;
	}

	public void setKgsOrderNo(ICSOrderNumber value)
	{
		this.kgsOrderNo = value;
	}

	public ICSOrderAmount getKgsAmount()
	{
		return kgsAmount;
	}

	public void setKgsAmount(ICSOrderAmount value)
	{
		this.kgsAmount = value;
	}

	public ICSOrderExecutedAmount getKgsExecutedAmount()
	{
		return kgsExecutedAmount;
	}

	public void setKgsExecutedAmount(ICSOrderExecutedAmount value)
	{
		this.kgsExecutedAmount = value;
	}

	public void setOrderMessage(ICSMessageTextDEPRO orderMessage)
	{
		this.orderMessage = orderMessage;
	}

	public ICSMessageTextDEPRO getOrderMessage()
	{
		return orderMessage;
	}

	public void setGvCode(ICSGvCodeDEPRO gvcode)
	{
		this.gvCode = gvcode;
	}

	public ICSGvCodeDEPRO getGvCode()
	{
		return gvCode;
	}
	
}
