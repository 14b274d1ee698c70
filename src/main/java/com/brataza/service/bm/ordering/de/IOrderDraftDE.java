/*
 * Combines the generic order draft with DE order attributes; DE add and change drafts extend it.
 */
package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderDraft;
import com.brataza.service.bm.orders.de.IOrderAttributesDE;

public interface IOrderDraftDE extends IOrderDraft,IOrderAttributesDE {

}
