/*
 * Wraps an order manipulator as a unit of work for the processor. process runs the manipulator's
 * synchronous perform with the stored mandatory-edit flag, and handleResultInEventbusThread passes
 * a result on to the callback.
 */
package com.brataza.impl.bm.ordereditandexecute;

import com.brataza.infra.concurrent.helper.HandleResultInEventbusProcessable;
import com.brataza.service.bm.OrderEditAndExecute.IOrderManipulationCallback;
import com.brataza.service.bm.ordering.IOrderDraft;

public class ManipulationProcessable<R> extends HandleResultInEventbusProcessable<R> {

	OrderManipulator<? extends IOrderDraft, R> manipulator;

	boolean mandatoryEdit;

	private IOrderManipulationCallback<R> callback;

	ManipulationProcessable(OrderManipulator<? extends IOrderDraft, R> manipulator, boolean mandatoryEdit,
			IOrderManipulationCallback<R> callback) {
		this.manipulator = manipulator;
		this.mandatoryEdit = mandatoryEdit;
		this.callback = callback;
	}

	@Override
	protected void handleResultInEventbusThread(R t) {
		callback.manipulationPerformed(t);
	}

	/**
	 * Returns only after the manipulator's whole edit, execute and retry cycle has finished, so
	 * the thread running this is held for the full user interaction.
	 */
	@Override
	public R process() {
		return manipulator.perform(mandatoryEdit);
	}

}
