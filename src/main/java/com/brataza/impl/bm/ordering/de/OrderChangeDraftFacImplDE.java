/*
 * Builds change drafts for German orders. It creates an empty OrderChangeDraftDE and has the
 * registered IOrderConverter copy every attribute of the existing order into it. The one-argument
 * form delegates to the two-argument form, passing null change parameters.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderChangeParameters;
import com.brataza.service.bm.ordering.de.IOrderChangeDraftDE;
import com.brataza.service.bm.ordering.de.IOrderChangeDraftFactoryDE;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeChangedException;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.legacy.orderconverter.IOrderConverter;

public class OrderChangeDraftFacImplDE<T extends IOrderDE> implements IOrderChangeDraftFactoryDE<T> {

    @Override
    public IOrderChangeDraftDE getOrderChangeDraft(T order)
            throws OrderCannotBeChangedException {
        return getOrderChangeDraft(order, null);
    }

    @Override
    public IOrderChangeDraftDE getOrderChangeDraft(T oldOrder,
            IOrderChangeParameters changeParams)
            throws OrderCannotBeChangedException {

        // A new draft runs the OrderDraftDE constructor, so ICSValueFactory must already be
        // registered before the copy fills the draft.
        OrderChangeDraftDE res = new OrderChangeDraftDE();
        OSGiServices.get(IOrderConverter.class)
                .copyAll(oldOrder, res);

        return res;
    }
}
