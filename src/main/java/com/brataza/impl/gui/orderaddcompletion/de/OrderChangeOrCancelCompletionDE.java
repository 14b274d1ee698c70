/*
 * Turns a change draft, or an existing order, into a change draft, a cancel draft or an
 * operation-cancelled result. completeOrderChangeDraft first converts the input into an editable
 * BaseOrder. It then optionally shows the change dialog and maps the dialog's modal result to a
 * draft stamped with an order form. The converted order, the form and the inherited message,
 * initiator and dialog type are shared through fields, so the build methods rely on this sequence.
 */
package com.brataza.impl.gui.orderaddcompletion.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.impl.gui.orderaddcompletion.OrderChangeCompletionResultSet;
import com.brataza.impl.gui.orderaddcompletion.OrderCompletion;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderCancelDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.legacy.orderconverter.IOrderDraftConverter;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeCompletionResultSet;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeOrCancelCompletion;

import java.awt.Component;
import java.awt.Frame;

public class OrderChangeOrCancelCompletionDE
extends OrderCompletion implements IOrderChangeOrCancelCompletion {

	
	/**
	 * Null means the existing order is converted directly and not a change draft.
	 */
	IOrderChangeDraft orderDraft = null;
	BaseOrder orderToEdit = null;
	IOrder order = null;
	boolean isChangeable = false;
	
	public OrderChangeOrCancelCompletionDE(IOrder order, IOrderChangeDraft orderDraft) {
		this.orderDraft = orderDraft;
		this.order = order;
	}
	
	
	public IOrderChangeCompletionResultSet completeOrderChangeDraft(boolean askViaDialog) {
		// Starts at 2 so that, when a dialog is shown, only results 1 and 4 produce a draft.
		int result=2;
		if (this.orderDraft != null) {
			this.orderToEdit = 
					OSGiServices.get(IOrderDraftConverter.class)
					  .convertFromOrderChange(orderDraft);
			// Copies the draft's action path onto the converted order, so the dialog and the
			// rebuilt draft carry the same path.
			this.orderToEdit.getOrderActionPath().setOrderActionPath(this.orderDraft.getOrderActionPath().getOrderActionPath());
		} else {
			this.orderToEdit = 
				OSGiServices.get(IOrderDraftConverter.class)
				  .convertFromIOrder(order);
		}
		
		if (askViaDialog) {
			Frame frame_ = null;
			// A parent frame is searched only when the initiator is an AWT Component; otherwise
			// the dialog gets a null parent.
			if (this.initiator instanceof Component)
			{
				frame_=searchParent((Component)this.initiator);
			}
			// Stored in a field before the dialog opens; orderToEdit must already be converted at
			// this point.
			this.isChangeable = 
				OSGiServices.get(OrderControllerDE.class).isChangeable(this.orderToEdit);
			OrderChangeDraftEditDialogDE dialog = new OrderChangeDraftEditDialogDE(frame_, this.orderToEdit,this.message, this.orderDialogType);
			dialog.pack();
			dialog.setVisible(true);
			result = dialog.getModalResult();
		}		
		// 1: change confirmed, 4: order cancellation requested
		if (result == 1 || !askViaDialog) {
			// Reached on result 1 or whenever no dialog was shown: with askViaDialog false, result
			// stays 2 but a change draft with form G6 is still returned.
			this.orderForm = "G6";
			return OrderChangeCompletionResultSet.getOrderChangeResult(buildOrderChangeDraft());
		}
		else if (result == 4) {
			// Result 4 builds a cancel draft with form G5; any other result, such as 2 or 0, falls
			// through to the operation-cancelled result.
			this.orderForm = "G5";
			return OrderChangeCompletionResultSet.getOrderCancelResult(buildOrderCancelDraft());			
		}
		return OrderChangeCompletionResultSet.getOperationCancelResult();
	}
	
	/**
	 * orderForm must be set before this call because it is written onto the new draft's action
	 * path; the converter combines the original order with the edited copy.
	 */
	private IOrderChangeDraft buildOrderChangeDraft() {
		IOrderChangeDraft result = 
			OSGiServices.get(IOrderDraftConverter.class)
			  .convertToOrderChange(order, orderToEdit);
		result.getOrderActionPath().setOrderForm(this.orderForm);
		return result;
	}
	
	private IOrderCancelDraft buildOrderCancelDraft() {
		IOrderCancelDraft result =     
		    OSGiServices.get(IOrderDraftConverter.class)
		      .convertToOrderCancel(order, orderToEdit);
		result.getOrderActionPath().setOrderForm(this.orderForm);
		return result;
	}
	
	private String getOrderForm() {
		return this.orderForm;
	}
	
}
