/*
 * Adds setters for the extra order attributes, one per getter in IOrderAttributesDEPRO, each
 * taking the type that getter returns, so a value read there can be written back as is;
 * IOrderAllDEPRO joins these setters with those getters.
 */
package com.brataza.service.bm.orders.setter.de.pro;

import com.brataza.service.bm.orders.setter.de.IOrderSetterDE;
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

public interface IOrderSetterDEPRO extends IOrderSetterDE {

	/**
	 * Takes the generic execution status type, not a DEPRO-specific one.
	 */
	void setUnmergedStatus(final ICSOrderExecutionStatus serviceUnmergedStatusDE);

	void setMasterOrderNo(final ICSMasterOrderNumberDEPRO orderNoDE);
	
	void setCancelReason(final ICSCancelReasonDEPRO reasonDE);

	/**
	 * Master amounts use DEPRO-specific types, unlike the Kgs amounts below, which use the generic
	 * amount types.
	 */
	void setMasterAmount(final ICSMasterAmountDEPRO amountDE);

	void setMasterExecutedAmount(final ICSMasterExecutedAmountDEPRO executedAmountDE);

	/**
	 * Takes the generic ICSOrderNumber, as getKgsOrderNo returns, while the master number has its
	 * own type.
	 */
	void setKgsOrderNo(final ICSOrderNumber kgsOrderNo);

	void setKgsAmount(final ICSOrderAmount kgsAmount);

	void setKgsExecutedAmount(final ICSOrderExecutedAmount kgsExecutedAmount);

	void setOrderMessage(final ICSMessageTextDEPRO orderMessage);

	void setGvCode(final ICSGvCodeDEPRO gvCode);

}
