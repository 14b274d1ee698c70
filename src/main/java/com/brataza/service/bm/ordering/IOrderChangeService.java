/*
 * Applies change drafts to existing orders. getChangeableAttributes reports which Changable
 * attributes a given order allows, and isChangeable tests the order as a whole. changeOrder
 * submits a draft using the confirmation provider and returns the resulting order, or throws
 * OrderException or UserCanceledException.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.clientcore.IConfirmationProvider;
import com.brataza.service.core.clientcore.IConfirmator;
import com.brataza.service.core.clientcore.UserCanceledException;

import java.util.Map;

public interface IOrderChangeService<T extends IOrderChangeDraft> {

    Changable[] getChangeableAttributes(final IOrder customOrder);

    IOrder changeOrder(T orderChangeDraft, IConfirmationProvider confirmationProvider) throws OrderException, UserCanceledException;

    Map<Class<? extends IConfirmator>, IConfirmator> getDefaultOrderChangeConfirmators(IOrderDraftProvider<T> t);

    boolean isChangeable(IOrder order);

    IOrderChangeDraftFactory getOrderChangeDraftFac();

    /**
     * Attributes an order change can target, as returned per order by getChangeableAttributes.
     */
    public enum Changable {
        LIMIT, STOP_LIMIT, VALIDITY_DATE, SECURITY_NOMINAL_AMOUNT, MASTER_SECURITY_NOMINAL_AMOUNT, CANCEL_REASON;
    }
}
