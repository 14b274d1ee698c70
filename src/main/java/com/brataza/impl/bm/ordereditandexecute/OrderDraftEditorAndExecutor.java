/*
 * Edits and places a new order. edit opens an add-order completion on the draft, editorRequired
 * decides whether that first edit is forced, and execute submits the draft to the add service with
 * this object as confirmation provider. createResult wraps the outcome with the draft and this
 * editor. Its IOrderAddConfirmator answers requests through shouldConfirmOrderAdd, which returns
 * false here and which subclasses may override.
 */
package com.brataza.impl.bm.ordereditandexecute;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.OrderEditAndExecute.EditAndExecute;
import com.brataza.service.bm.OrderEditAndExecute.IOrderDraftEditAndExcecute;
import com.brataza.service.bm.OrderEditAndExecute.IOrderEditAndExecuteResult;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderAddService;
import com.brataza.service.bm.ordering.IOrderVerificationService;
import com.brataza.service.bm.ordering.ManualQuoteException;
import com.brataza.service.bm.ordering.OrderException;
import com.brataza.service.bm.ordering.confirmators.IOrderAddConfirmator;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.clientcore.IConfirmable;
import com.brataza.service.core.clientcore.IConfirmationProvider;
import com.brataza.service.core.clientcore.IConfirmator;
import com.brataza.service.core.clientcore.UserCanceledException;
import com.brataza.service.ui.orderdraftcompletion.IOrderAddCompletion;
import com.brataza.service.ui.orderdraftcompletion.IOrderAddCompletionResult;
import com.brataza.service.ui.orderdraftcompletion.IOrderDraftCompletionManager;

public class OrderDraftEditorAndExecutor extends OrderManipulator<IOrderAddDraft, IOrderEditAndExecuteResult>
		implements
			IOrderDraftEditAndExcecute,
			IConfirmationProvider {

	static Logger logger = Logger.getLogger(OrderDraftEditorAndExecutor.class.getName());

	/**
	 * Protected; the manager in this package creates one for each add draft.
	 */
	protected OrderDraftEditorAndExecutor(IOrderAddDraft r) {
		orderDraft = r;
	}

	@Override
	void edit(String message, boolean mandatory) throws UserCanceledException {
		IOrderAddCompletion orderAddCompletion = OSGiServices.get(IOrderDraftCompletionManager.class)
				.getOrderAddCompletion(orderDraft);
		orderAddCompletion.setMessage(message);
		// The completion works on orderDraft itself; only CANCEL is checked, and any other outcome
		// counts as a finished edit.
		IOrderAddCompletionResult result = orderAddCompletion.completeOrderAddDraft(mandatory);
		if (result == IOrderAddCompletionResult.CANCEL)
			throw new UserCanceledException();
		// Listeners hear of the draft only after a completion that was not canceled.
		fireUpdate(orderDraft);
	}

	@Override
	protected boolean editorRequired() {
		// Forces the editor when the amount or validity date is missing or empty, or when the
		// verification service reports missing limit fields; for example, a draft with an amount
		// but an empty validity date gets a mandatory edit even if the caller passed false.
		return !orderDraft.getAmount().isExisting() || orderDraft.getAmount().isEmpty()
				|| 	!orderDraft.getValidityDate().isExisting() || orderDraft.getValidityDate().isEmpty()
				|| OSGiServices.get(IOrderVerificationService.class).checkMissingLimitFields(orderDraft);
	}
	@Override
	protected IOrder execute() throws OrderException, UserCanceledException {
		try {
			// Passing this lets the add service ask this object for confirmators through
			// getConfirmator.
			return OSGiServices.get(IOrderAddService.class).addOrder(orderDraft, this);
		} catch (ManualQuoteException e) {
			// A manual-quote outcome is logged and yields a null order, which perform still
			// reports as ORDER_EXECUTED with a null order.
			logger.log(1, e);
			return null;
		}
	}

	@Override
	protected IOrderEditAndExecuteResult createResult(boolean wasCanceled, IOrder order) {
		if (wasCanceled)
			return new EditAndExecuteResult(this, null, orderDraft, EditAndExecute.OPERATION_CANCELED);
		else
			return new EditAndExecuteResult(this, order, orderDraft, EditAndExecute.ORDER_EXECUTED);
	}

	@Override
	public IConfirmator getConfirmator(Class<? extends IConfirmator> c) {
		// Only IOrderAddConfirmator requests get a confirmator; any other class yields null.
		if (IOrderAddConfirmator.class.equals(c))
			return new IOrderAddConfirmator() {
				
				@Override
				public boolean requestConfirmation(IConfirmable confirmable,
						Class<? extends IConfirmator> c) {
					return shouldConfirmOrderAdd();
				}
			};
		return null;
	}

	/**
	 * The default false is what the confirmator returns for every request.
	 */
	protected boolean shouldConfirmOrderAdd() { return false;};
	/**
	 * Bundles the order, draft, this editor and the outcome; on cancel the order is null.
	 */
	static class EditAndExecuteResult implements IOrderEditAndExecuteResult {

		IOrder order;
		IOrderAddDraft draft;
		IOrderDraftEditAndExcecute execute;
		EditAndExecute result;

		private EditAndExecuteResult(OrderDraftEditorAndExecutor execute, IOrder order, IOrderAddDraft draft,
				EditAndExecute result) {
			this.order = order;
			this.draft = draft;
			this.execute = execute;
			this.result = result;
		}

		@Override
		public IOrder getOrder() {
			return order;
		}

		@Override
		public IOrderAddDraft getOrderAddDraft() {
			return draft;

		}

		@Override
		public IOrderDraftEditAndExcecute getOrderEditAndExecute() {
			return execute;

		}

		@Override
		public EditAndExecute getResult() {
			return result;

		}

	}
}
