package com.brataza.service.bm.orders.de.pro;

import com.brataza.service.bm.orders.de.IOrderAttributesDE;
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

/**
 * Adds master and Kgs values to IOrderAttributesDE as separate getters, along with the cancel
 * reason, message and GvCode.
 */
public interface IOrderAttributesDEPRO extends IOrderAttributesDE
{

	/**
	 * Die Ordernummer, unter der die Order bei der MasterApp liegt.
	 */
	ICSMasterOrderNumberDEPRO getMasterOrderNo();

	/**
	 * KGS OrderNo
	 */
	ICSOrderNumber getKgsOrderNo();

	/**
	 * Master amounts use DEPRO-specific value types.
	 */
	ICSMasterAmountDEPRO getMasterAmount();

	ICSMasterExecutedAmountDEPRO getMasterExecutedAmount();

	/**
	 * Kgs amounts reuse the general order value types, unlike the master amounts.
	 */
	ICSOrderAmount getKgsAmount();

	ICSOrderExecutedAmount getKgsExecutedAmount();

	ICSCancelReasonDEPRO getCancelReason();

	/**
	 * Kept apart from whatever status IOrderAttributesDE provides.
	 */
	ICSOrderExecutionStatus getUnmergedStatus();
		
	/**
	 * Die an der Order erfasste Nachricht.
	 * @return Message Text
	 */
	ICSMessageTextDEPRO getOrderMessage();

	/**
	 * Der an der Order hinterlegte GutscheinCode.
	 * @return GutscheinCode
	 */
	ICSGvCodeDEPRO getGvCode();

}
