/*
 * Changes the missing-limit check for drafts whose order model value is E. Such a draft counts as
 * missing limit fields when its limit quotation or its dripping quantity is empty. Every other
 * model uses the inherited check.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.impl.bm.ordering.OrderVerificationService;
import com.brataza.service.bm.ordering.de.pro.IOrderDraftDEPRO;

public class OrderVerificationServiceDEPRO extends OrderVerificationService<IOrderDraftDEPRO>
{
	@Override
	public boolean checkMissingLimitFields(IOrderDraftDEPRO orderDraft)
	{
		if(!orderDraft.getOrderModel().getValue().equals("E"))
		{
			return super.checkMissingLimitFields(orderDraft);
		}
		else
		{
			// For example, an E draft with a limit quotation but an empty dripping quantity
			// returns true.
			return (orderDraft.getLimitQuotation().isEmpty() || orderDraft.getDrippingQuantity().isEmpty()) ? true : false;
		}
	}
	
}
