/*
 * Per-field flags saying which values of an order may be changed, plus whether its model may
 * switch between limit and market.
 */
package com.brataza.service.bm.orders;

public interface IEditableFields {


    boolean isLimitQuotationEditable();

    boolean isStopQuotationEditable();

    boolean isStopLimitQuotationEditable();

    boolean isTrailingDistanceEditable();

    boolean isTrailingLimitToleranceEditable();

    boolean isAmountEditable();

    boolean isValidityDateEditable();

    boolean isOrderModelLimitMarketSwitchAllowed();

}
