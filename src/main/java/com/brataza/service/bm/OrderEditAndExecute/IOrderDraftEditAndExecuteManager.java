package com.brataza.service.bm.OrderEditAndExecute;

import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.orders.IOrder;

/**
 * Hands out editors: one for a new-order draft, and two for existing orders.
 */
public interface IOrderDraftEditAndExecuteManager {

    /**
     * Editor for a new order built from an add draft.
     */
    IOrderDraftEditAndExcecute getOrderEditor(final IOrderAddDraft orderAddDraft);

    /**
     * Editor for an existing order whose changes are staged in the given change draft.
     */
    IOrderChangeOrCancel getOrderEditor(final IOrder order, final IOrderChangeDraft orderChangeDraft);

    /**
     *
     * Provides an UI for the user to interact.
     *
     * It provides a possibility to change only some given order attributes
     * (e.g. attributeIds set in the order data instance). He won't be able to add new
     * orderAttributes. Only changable or rounded attributes can be changed by the user.
     *
     * @param order the order for which the user can/should change some attributes.
     * @return An Interface object that provides the communication to the component that
     *          displays and interacts with the user.
     */
    IOrderChangeOrCancel getOrderEditor(final IOrder order);
}
