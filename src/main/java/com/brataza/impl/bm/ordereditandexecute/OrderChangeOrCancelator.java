/*
 * Drives changing or deleting an existing order. edit opens a change-or-cancel completion for the
 * order and draft and records the user's choice in latestResult. execute sends that choice to the
 * cancel or change service, and createResult maps the outcome to a ChangeOrCancel value.
 * OrderManipulator.perform calls edit before execute, so a choice must be recorded first. Orders
 * whose status value is "R" skip the completion and end as canceled.
 */
package com.brataza.impl.bm.ordereditandexecute;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.OrderEditAndExecute.ChangeOrCancel;
import com.brataza.service.bm.OrderEditAndExecute.IOrderChangeOrCancel;
import com.brataza.service.bm.OrderEditAndExecute.IOrderChangeOrCancelResult;
import com.brataza.service.bm.ordering.IOrderCancelService;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.ordering.IOrderChangeService;
import com.brataza.service.bm.ordering.OrderException;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.clientcore.UserCanceledException;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeCompletionResult;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeCompletionResultSet;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeOrCancelCompletion;
import com.brataza.service.ui.orderdraftcompletion.IOrderDraftCompletionManager;

public class OrderChangeOrCancelator extends OrderManipulator<IOrderChangeDraft, IOrderChangeOrCancelResult> implements
		IOrderChangeOrCancel {

	/**
	 * The order being changed; createCompletion and the canceled result use this field rather than
	 * their order parameters.
	 */
	IOrder order = null;
	/**
	 * Completion outcome from the latest change or delete choice; stays null until one is made,
	 * and a canceled completion leaves any earlier value in place.
	 */
	IOrderChangeCompletionResultSet latestResult = null;

	public OrderChangeOrCancelator(IOrder order) {
		this(order, null);
	}

	public OrderChangeOrCancelator(IOrder order, IOrderChangeDraft orderDraft) {
		this.order = order;
		this.orderDraft = orderDraft;
	}

	@Override
	protected void edit(String message, boolean mandatory) throws UserCanceledException {
		if(isNotedOrderState(order)) {
			//do nothing and return userCanceledException, this produces cancelResult
			throw new UserCanceledException();
		}
		IOrderChangeOrCancelCompletion completion = createCompletion(order, orderDraft);
		completion.setMessage(message);
		IOrderChangeCompletionResultSet r = completion.completeOrderChangeDraft(mandatory);
		// The draft is taken over before the outcome is checked, so orderDraft holds the
		// completion's draft even when the user cancels.
		orderDraft = r.getChangeDraft();

		IOrderChangeCompletionResult result = r.getOperationResult();
		switch (result) {
		case OPERATION_CANCEL:
			throw new UserCanceledException();
		case ORDER_CHANGE:
			latestResult = r;
			// Only a change notifies listeners of the new draft; a delete just records the choice.
			fireUpdate(orderDraft);
			break;
		case ORDER_DELETE:
			latestResult = r;
			break;
		}

	}

	/**
	 * Looks up the completion manager service on each call and asks it for a completion on
	 * this.order with the given draft.
	 */
	protected IOrderChangeOrCancelCompletion createCompletion(IOrder order, IOrderChangeDraft r) {
		return OSGiServices.get(IOrderDraftCompletionManager.class)
				.getOrderChangeCompletion(this.order, r);
	}

	protected boolean isNotedOrderState(IOrder order) {
		return ("R".equals(order.getStatus().getValue()))? true : false;
	}
	
	@Override
	protected boolean editorRequired() {
		return false;
	}

	/**
	 * A non-canceled call follows a successful execute, which has already required latestResult to
	 * be set; order is then the order execute returned.
	 */
	@Override
	IOrderChangeOrCancelResult createResult(boolean wasCanceled, IOrder order) {
		if (wasCanceled)
			return new ChangeOrCancelResult(this.order, ChangeOrCancel.OPERATION_CANCELED);
		else

		if (latestResult.getOperationResult() == IOrderChangeCompletionResult.ORDER_DELETE)
			return new ChangeOrCancelResult(order, ChangeOrCancel.DELETE_PERFORMED);
		else if (latestResult.getOperationResult() == IOrderChangeCompletionResult.ORDER_CHANGE)
			return new ChangeOrCancelResult(order, ChangeOrCancel.CHANGE_PERFORMED);
		// Reached only if the recorded outcome is neither a delete nor a change.
		throw new RuntimeException("unknown state in creating ChangeOrCancelResult");

	}

	@Override
	IOrder execute() throws OrderException, UserCanceledException {
		// Guards against edit returning without recording a change or delete choice.
		if (latestResult == null)
			throw new RuntimeException("nothing to execute, but no user cancel?");
		// A delete sends the cancel draft and returns the original order; a change returns
		// whatever order the change service gives back.
		if (latestResult.getOperationResult() == IOrderChangeCompletionResult.ORDER_DELETE)
			OSGiServices.get(IOrderCancelService.class).cancelOrder(latestResult.getCancelDraft());
		else if (latestResult.getOperationResult() == IOrderChangeCompletionResult.ORDER_CHANGE) {
			return OSGiServices.get(IOrderChangeService.class)
					.changeOrder(latestResult.getChangeDraft(), null);
		}
		return order;
	}

	/**
	 * Pairs the order with the outcome reported to callers.
	 */
	private static class ChangeOrCancelResult implements IOrderChangeOrCancelResult {

		IOrder order;
		ChangeOrCancel result;

		public ChangeOrCancelResult(IOrder order, ChangeOrCancel result) {
			this.order = order;
			this.result = result;
		}

		@Override
		public IOrder getOrder() {
			return order;
		}

		@Override
		public ChangeOrCancel getResult() {
			return result;
		}

	}

}
