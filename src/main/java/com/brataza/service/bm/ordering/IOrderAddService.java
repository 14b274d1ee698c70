/*
 * Submits add drafts as orders and supplies the pieces callers need around that: default
 * confirmators keyed by class, the order types possible for a quote key, and the draft factory.
 * Instead of returning an order, addOrder can end with UserCanceledException or
 * ManualQuoteException, which are declared beside OrderException.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.clientcore.IConfirmationProvider;
import com.brataza.service.core.clientcore.IConfirmator;
import com.brataza.service.core.clientcore.UserCanceledException;

import java.util.List;
import java.util.Map;

public interface IOrderAddService<T extends IOrderAddDraft> {

    IOrder addOrder(T orderDraft, IConfirmationProvider confirmationProvider) throws OrderException, UserCanceledException, ManualQuoteException;

    Map<Class<? extends IConfirmator>, IConfirmator> getDefaultOrderAddConfirmators(IOrderDraftProvider<T> orderDraftProvider);

    List<ITypeTuple> getPossibleOrderTypes(IQuoteKey quoteKey);

    IOrderAddDraftFactory getOrderAddDraftFac();
}
