/*
 * Base of the edit-then-execute cycle. perform edits the draft, then executes it in a loop,
 * reopening a mandatory edit after each OrderException or CANCEL_LAST cancellation until execution
 * succeeds or the user cancels. Subclasses supply edit, execute, editorRequired and createResult.
 * The callback form of perform queues the same work on the shared processor, and draft updates
 * reach listeners through fireUpdate.
 */
package com.brataza.impl.bm.ordereditandexecute;

import com.brataza.lib.core.listeners.Listener;
import com.brataza.lib.core.listeners.SingleListener;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.OrderEditAndExecute.IOrderManipulation;
import com.brataza.service.bm.OrderEditAndExecute.IOrderManipulationCallback;
import com.brataza.service.bm.ordering.IOrderDraft;
import com.brataza.service.bm.ordering.IOrderDraftProvider;
import com.brataza.service.bm.ordering.OrderException;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.clientcore.UserCanceledException;

public abstract class OrderManipulator<OA extends IOrderDraft, R extends Object> extends SingleListener<OA>
		implements
			IOrderManipulation<OA, R>,
			IOrderDraftProvider<OA>,
			Listener<OA> {

	static Logger logger = Logger.getLogger(OrderManipulator.class.getName());

	protected Object initiator = null;
	protected OA orderDraft;

	@Override
	public void setInitiator(Object o) {
		initiator = o;
	}

	@Override
	public void perform(boolean mandatoryEdit, IOrderManipulationCallback<R> callback) {

		ManipulationProcessable<R> p = new ManipulationProcessable<R>(this, mandatoryEdit, callback);
		EditAndExecuteProcessor.getInstance().add(p);

	}

	@Override
	public R perform(boolean mandatoryEdit) {
		try {
			// The first edit is mandatory if the caller asks for it or the subclass finds the
			// draft incomplete; otherwise edit still runs, but as a non-mandatory edit.
			edit(null, mandatoryEdit || editorRequired());
			// No retry limit: the loop ends by returning a result or by an exception.
			while (true) {
				try {
					IOrder order = execute();
					return createResult(false, order);
				} catch (OrderException e) {
					// A non-empty exception message is shown in the forced edit; a null or empty
					// one opens the editor without a message.
					logger.log(2, e.getMessage());
					// throws UserCanceledException if order draft edit is cancelled
					if (e.getMessage() != null && e.getMessage().length() > 0)
						edit(e.getMessage(), true);
					else
						edit(null, true);
				} catch (UserCanceledException e2) {
					// A CANCEL_LAST cancellation from execute sends the user back to the editor;
					// any other target ends the whole operation as canceled.
					if (e2.getTarget() == UserCanceledException.Target.CANCEL_LAST) {
						edit(null, true);
					} else
						throw e2;

				}
			}

		} catch (UserCanceledException e) {
			// Cancellations from any edit, including the retry edits inside the loop, land here.
			return createResult(true, null);
		}
	}

	abstract IOrder execute() throws OrderException, UserCanceledException;

	abstract void edit(String exceptionMessage, boolean mandatoryEdit) throws UserCanceledException;

	abstract boolean editorRequired();

	abstract R createResult(boolean wasCanceled, IOrder order);

	@Override
	public OA getOrderDraft() {
		return orderDraft;
	}

	@Override
	public void update(OA r) {
		fireUpdate(r);
	}

}
