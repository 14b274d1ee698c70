/*
 * Common write side of add and change drafts: it adds setters for amount, quotations, validity
 * date, model, supplement and trailing values to the readable IOrderAttributes, and it is
 * authorizable. IOrderAddDraft and IOrderChangeDraft build on it. IOrderManipulation,
 * IOrderDraftProvider and IOrderVerificationService take their type parameter bounded by it.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.clientcore.csvalues.ICSTrailingDistance;
import com.brataza.service.clientcore.csvalues.ICSTrailingLimitTolerance;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;
import com.brataza.service.core.clientcore.IAuthorizable;

public interface IOrderDraft extends IOrderAttributes, IAuthorizable {

    void setAmount(ICSOrderAmount amount);

    void setLimitQuotation(ICSLimitQuotation limitQuotation);

    /**
     * Stop and stop-limit quotations are set separately from the limit quotation;
     * IOrderVerificationService checks a draft for missing limit fields.
     */
    void setStopQuotation(ICSStopQuotation stopQuotation);

    void setStopLimitQuotation(ICSStopLimitQuotation stopLimitQuotation);

    void setValidityDate(ICSOrderValidityDate validityDate);

    void setOrderModel(ICSOrderModel orderModel);

    void setOrderSupplement(ICSOrderSupplement ordersupplement);

    /**
     * Distance and limit tolerance are set here, and the trailing notation is also part of each
     * ITypeTuple.
     */
    void setTrailingDistance(ICSTrailingDistance distance);

    void setTrailingLimitTolerance(ICSTrailingLimitTolerance tolerance);

    void setTrailingNotation(ICSTrailingNotation notation);

    IOrderActionPath getOrderActionPath();
}
