package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderCancelDraft;
import com.brataza.service.bm.orders.de.IOrderAttributesDE;

/**
 * Draft for cancel operation based on an existing order<br>
 * <p>
 * To get this order draft, you must use {@link IOrderCancelDraftFactoryDE} and {@link com.brataza.service.bm.orders.de.IOrderDE} to build a cancel draft<br>
 * 
 * @see IOrderCancelDraftFactoryDE
 */
public interface IOrderCancelDraftDE extends IOrderCancelDraft,IOrderAttributesDE {
	
}
