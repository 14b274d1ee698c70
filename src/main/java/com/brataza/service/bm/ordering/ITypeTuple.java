/*
 * One combination of order type, model, supplement and trailing notation, as listed by
 * IOrderAddService.getPossibleOrderTypes. Each part matches a setter on the drafts.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSTrailingNotation;

public interface ITypeTuple {

    ICSOrderType getOrderType();

    ICSOrderModel getOrderModel();

    ICSOrderSupplement getOrderSupplement();

    ICSTrailingNotation getTrailingNotation();
}
