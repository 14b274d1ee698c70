/*
 * Defines a cancel draft that carries order attributes and authorization by joining three
 * inherited contracts. Unlike the add and change drafts, it does not extend IOrderDraftDEPRO.
 */
package com.brataza.service.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.de.IOrderCancelDraftDE;
import com.brataza.service.bm.orders.de.pro.IOrderAttributesDEPRO;
import com.brataza.service.core.clientcore.IAuthorizable;

public interface IOrderCancelDraftDEPRO extends IOrderCancelDraftDE, IOrderAttributesDEPRO, IAuthorizable {

}
