/*
 * Offers an existing order for cancellation and reports the outcome as a result set.
 * completeOrderChangeDraft converts the IOrder into an editable BaseOrder and stores it in
 * orderToEdit. When modal, it shows OrderChangeDraftEditDialog owned by the initiator's frame.
 * createCancelDraft reads both order and orderToEdit, so it depends on completeOrderChangeDraft
 * having run first. The result is either an operation-cancel set or an order-cancel set that
 * carries the converted cancel draft.
 */
package com.brataza.impl.gui.orderaddcompletion;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderCancelDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.legacy.orderconverter.IOrderDraftConverter;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeCompletionResultSet;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeOrCancelCompletion;

import java.awt.Component;
import java.awt.Frame;

public class OrderChangeOrCancelCompletion extends OrderCompletion implements IOrderChangeOrCancelCompletion
{

	IOrderChangeDraft         orderDraft   = null;
	BaseOrder         orderToEdit  = null;
	IOrder            order        = null;


	public OrderChangeOrCancelCompletion( IOrder order, IOrderChangeDraft oChd)
	{
        this.order = order;
	}

	public IOrderChangeCompletionResultSet completeOrderChangeDraft(boolean modal)
	{
        IOrderDraftConverter converter = OSGiServices.get(IOrderDraftConverter.class);
		orderToEdit = converter.convertFromIOrder( order );

		// The default 2 is only compared when modal is true, so for a non-modal call it never
		// matters.
		int result = 2;
		if (modal)
		{
			Frame parent = null;

			if(initiator instanceof Component)
				parent = searchParent((Component)initiator);

			// The completion's message is passed as the dialog's title argument.
			OrderChangeDraftEditDialog dialog = new OrderChangeDraftEditDialog(parent, orderToEdit, message);
			dialog.pack();
			dialog.setVisible(true);

			// The modal result is read after setVisible returns. A value of 1 means the user
			// confirmed.
			result = dialog.getModalResult();
		}
		// A non-modal call always yields a cancel draft. A modal call yields one only on result 1,
		// and otherwise returns the operation-cancel result with no drafts.
		if (result != 1 && modal )
			return OrderChangeCompletionResultSet.getOperationCancelResult();
		else
			return OrderChangeCompletionResultSet.getOrderCancelResult(createCancelDraft());
	}

	private IOrderCancelDraft createCancelDraft()
	{
        IOrderDraftConverter converter = OSGiServices.get(IOrderDraftConverter.class);
		return converter.convertToOrderCancel( order, orderToEdit );
	}
}
