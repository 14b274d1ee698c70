/*
 * OSGi service that creates a new editor for each request: an OrderDraftEditorAndExecutor for add
 * drafts and an OrderChangeOrCancelator for existing orders. initService declares the services
 * those editors look up at run time and the manager interface this service provides. The editors
 * hold their own draft state, so no state is shared between requests.
 */
package com.brataza.impl.bm.ordereditandexecute;

import com.brataza.infra.concurrent.IEventBus;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.OrderEditAndExecute.IOrderChangeOrCancel;
import com.brataza.service.bm.OrderEditAndExecute.IOrderDraftEditAndExcecute;
import com.brataza.service.bm.OrderEditAndExecute.IOrderDraftEditAndExecuteManager;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderAddService;
import com.brataza.service.bm.ordering.IOrderCancelService;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.ordering.IOrderChangeService;
import com.brataza.service.bm.ordering.IOrderVerificationService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.ui.orderdraftcompletion.IOrderDraftCompletionManager;

import org.osgi.framework.BundleContext;

public class OrderEditAndExecuteManager extends AbstractOSGiService implements IOrderDraftEditAndExecuteManager {

	@Override
	protected void initService(BundleContext context) {
		// IOrderChangeService is looked up when it is used instead; the change-editor factory
		// below checks whether it is present.
		setRequiredServices(IOrderAddService.class, IOrderCancelService.class, IOrderDraftCompletionManager.class,
				IEventBus.class, IOrderVerificationService.class);
		setProvidedServices(IOrderDraftEditAndExecuteManager.class);

	}

	@Override
	public IOrderDraftEditAndExcecute getOrderEditor(IOrderAddDraft orderDraft) {
		return new OrderDraftEditorAndExecutor(orderDraft);
	}

	@Override
	public IOrderChangeOrCancel getOrderEditor(IOrder order, IOrderChangeDraft draft) {
		// When no change service is available, the supplied draft is discarded and the editor
		// starts from a null draft.
		if (OSGiServices.get(IOrderChangeService.class) == null
				) {
			return new OrderChangeOrCancelator(order);
		} else
			return new OrderChangeOrCancelator(order, draft);
	}

	@Override
	public IOrderChangeOrCancel getOrderEditor(IOrder order) {
		// Same as passing a null draft to the two-argument constructor.
		return new OrderChangeOrCancelator(order);
	}

}
