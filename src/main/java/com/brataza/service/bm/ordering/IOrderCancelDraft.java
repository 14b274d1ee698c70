/*
 * Cancel request built from order attributes. It is authorizable like a draft but has none of the
 * IOrderDraft setters.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.core.clientcore.IAuthorizable;

public interface IOrderCancelDraft extends IOrderAttributes, IAuthorizable {

    IOrderCancelParameters getOrderCancelParameters();

    IOrderActionPath getOrderActionPath();
}
