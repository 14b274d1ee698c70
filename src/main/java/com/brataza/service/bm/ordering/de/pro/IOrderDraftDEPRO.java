/*
 * Serves as the shared base of the add and change drafts, joining the general draft contract with
 * order attributes.
 */
package com.brataza.service.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.de.IOrderDraftDE;
import com.brataza.service.bm.orders.de.pro.IOrderAttributesDEPRO;

public interface IOrderDraftDEPRO extends IOrderDraftDE, IOrderAttributesDEPRO {

}
