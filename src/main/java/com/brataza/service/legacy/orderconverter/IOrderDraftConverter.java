/*
 * Maps a startrader BaseOrder to and from each service-side draft kind (add, cancel, change,
 * predefined), with the type parameters fixing which concrete draft classes are produced.
 */
package com.brataza.service.legacy.orderconverter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderCancelDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.orders.IOrder;

public interface IOrderDraftConverter<OAD extends IOrderAddDraft, OCD extends IOrderCancelDraft, OCHD extends IOrderChangeDraft, IO extends IOrder, PDO extends IPredefinedOrderDraft> {

    OAD convertToOrderAdd(BaseOrder draft);

    BaseOrder convertFromOrderAdd(OAD orderAdd);

    /**
     * The cancel and change conversions take the existing order alongside the BaseOrder draft,
     * while their reverse conversions take only the draft.
     */
    OCD convertToOrderCancel(IO order, BaseOrder draft);

    BaseOrder convertFromOrderCancel(OCD orderCancel);

    OCHD convertToOrderChange(IO order, BaseOrder draft);

    BaseOrder convertFromOrderChange(OCHD orderChange);

    BaseOrder convertFromIOrder(IO order);

    PDO convertToPredefinedOrderDraft(BaseOrder bo);

    BaseOrder convertFromPredefinedOrderDraft(PDO predefined);

    /**
     * The two copyTo methods return nothing, so they fill the given target object rather than
     * building a new one.
     */
    void copyTo(BaseOrder draft, OAD target);

    void copyTo(OAD source, BaseOrder target);
}
