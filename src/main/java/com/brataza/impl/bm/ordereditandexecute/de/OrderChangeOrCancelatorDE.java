package com.brataza.impl.bm.ordereditandexecute.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.impl.bm.ordereditandexecute.OrderChangeOrCancelator;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.ordering.IOrderVerificationService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.legacy.orderconverter.IOrderDraftConverter;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeOrCancelCompletion;

public class OrderChangeOrCancelatorDE extends OrderChangeOrCancelator {

	public OrderChangeOrCancelatorDE(IOrder order) {
		super(order);
	}

	public OrderChangeOrCancelatorDE(IOrder order, IOrderChangeDraft orderDraftChange) {
		super(order, orderDraftChange);
	}

	@Override
	protected boolean editorRequired() {

		// The editor opens if the base class asks for it, a TAN is needed, or limit fields are
		// missing. The verification service is asked only when the first two are false.
		return super.editorRequired() || AuthorizationCheck.isAuthorizationRequired(orderDraft)
				|| OSGiServices.get(IOrderVerificationService.class).checkMissingLimitFields(orderDraft);
	}

	/**
	 * Returns true if the order status is marked with 'G'
	 * 
	 * @return true if the order status is 'G' or if it is a noted order (controlled by super impl)
	 * 
	 */
	@Override
	protected boolean isNotedOrderState(IOrder order) {

		// Status 'G' counts as noted before the base rules are consulted.
		if ("G".equals(order.getStatus().getValue()))
			return true;

		return super.isNotedOrderState(order);
	}

	@Override
	protected IOrderChangeOrCancelCompletion createCompletion(IOrder order, IOrderChangeDraft orderDraftChange) {
		IOrderChangeOrCancelCompletion iOrderDraftCompletion = super.createCompletion(order, orderDraftChange);
		// The dialog type is taken from the order passed in, not from the draft.
		iOrderDraftCompletion.setDialogType(checkForOrderDialogType(order));
		return iOrderDraftCompletion;
	}

	/**
	 * returns the correct dialog for the current order depending on the regarding changeable status.
	 * 
	 * @param iOrder
	 *            the actual copy of the order to be evaluated
	 * @return the DialogType for each case
	 */
	protected int checkForOrderDialogType(IOrder iOrder) {

		// dialog type used when the order is not changeable
		int dialogType = 2;

		BaseOrder baseOrder = OSGiServices.get(IOrderDraftConverter.class).convertFromIOrder(iOrder);

		// if order is changeable
		if (OSGiServices.get(OrderControllerDE.class).isChangeable(baseOrder))
			// if no tan exist
			if (AuthorizationCheck.noSessionTanActive())
				dialogType = 1;
			else
				dialogType = 0;

		// The result is 2 if the order is not changeable, 1 if it is changeable but the session
		// needs authorization, and 0 if it is changeable and authorized. The else belongs to the
		// inner if.
		return dialogType;
	}
}
