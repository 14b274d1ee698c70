package com.brataza.service.bm.OrderEditAndExecute;

import com.brataza.lib.core.listeners.Listener;
import com.brataza.service.bm.ordering.IOrderDraft;

/**
 * Common editor contract: OD is the draft type edited, R the result type of both perform forms.
 */
public interface IOrderManipulation<OD extends IOrderDraft, R> {
    /**
     * @param newOrderDraftListener if not null the listener will be notified when the order draft has been changed
     *                              after the perform call.
     */
    void setListener(Listener<OD> newOrderDraftListener);

    void removeListener();

    void setInitiator(Object initiator);

    /**
     * Returns the result directly; the overload below hands it to a callback instead.
     */
    R perform(boolean validateOnly);

    void perform(boolean validateOnly, IOrderManipulationCallback<R> callback);
}
