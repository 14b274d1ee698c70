/*
 * Works out which fields of an order may be edited by mapping the order to its legacy counterpart
 * and copying that counterpart's editability flags. getEditableFields looks up
 * ILegacyOrdersService, resolves the order to a BaseOrder, and obtains an empty flags object from
 * the subclass through createEditableFields. It then fills that object through
 * getEditableFieldsImpl, using the flags that the OrderGuiController instance reports for the
 * BaseOrder.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IEditableFields;
import com.brataza.brokerage.startrader.gui.panels.OrderGuiController;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.IOrderCheckEditableFieldsService;

public abstract class OrderCheckEditableFieldsServiceImpl<TEditableFields extends EditableFields> extends AbstractOSGiService implements
        IOrderCheckEditableFieldsService<TEditableFields>{
    /**
     * Copies eight flags one to one from the legacy object onto the target. Every flag of
     * EditableFields is overwritten, so a reused target keeps nothing from an earlier call.
     */
    public void getEditableFieldsImpl(BaseOrder legacyOrder, TEditableFields editableFields, IEditableFields legacyEditableFields) {
        editableFields.setAmountEditable(legacyEditableFields.isAmountEditable());
        editableFields.setLimitQuotationEditable(legacyEditableFields.isLimitQuotationEditable());
        editableFields.setOrderModelLimitMarketSwitchAllowed(legacyEditableFields.isOrderModelLimitMarketSwitchAllowed());
        editableFields.setStopLimitQuotationEditable(legacyEditableFields.isStopLimitQuotationEditable());
        editableFields.setStopQuotationEditable(legacyEditableFields.isStopQuotationEditable());
        editableFields.setTrailingDistanceEditable(legacyEditableFields.isTrailingDistanceEditable());
        editableFields.setTrailingLimitToleranceEditable(legacyEditableFields.isTrailingLimitToleranceEditable());
        editableFields.setValidityDateEditable(legacyEditableFields.isValidityDateEditable());
    }

    @Override
    public TEditableFields getEditableFields(IOrder order) {
        ILegacyOrdersService legacyOrdersService = OSGiServices.get(ILegacyOrdersService.class);
        BaseOrder baseOrder = legacyOrdersService.getOrder(order);

        TEditableFields editableFields = createEditableFields();
        
        getEditableFieldsImpl(baseOrder, editableFields, OrderGuiController.getInstance().getEditableFields(baseOrder));

        return editableFields;
    }

    /**
     * Should return a distinct instance on each call, because a shared instance would be
     * overwritten by the next getEditableFields call while earlier callers still hold it.
     */
    protected abstract TEditableFields createEditableFields();
}
