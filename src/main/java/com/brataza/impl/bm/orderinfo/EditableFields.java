/*
 * Mutable set of eight boolean permissions saying which parts of an order may be changed: the
 * amount, the limit, stop and stop limit quotations, the trailing distance, the trailing limit
 * tolerance and the validity date, plus whether the order model may switch between limit and
 * market. Every flag starts false, so a fresh instance allows no edits until the setters enable
 * them. Each setter assigns only its own flag, and no flag is derived from another, so callers
 * must set each permission they want on its own.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.service.bm.orders.IEditableFields;

public class EditableFields implements IEditableFields {
    /**
     * The explicit false initializers equal Java's default, and they state the rule that every
     * permission is denied until it is granted.
     */
    private boolean amountEditable = false;
    private boolean limitQuotationEditable = false;
    private boolean stopQuotationEditable = false;
    private boolean stopLimitQuotationEditable = false;
    private boolean trailingDistanceEditable = false;
    private boolean validityDateEditable = false;
    private boolean trailingLimitToleranceEditable = false;
    /**
     * This flag does not cover editing a value field: it says whether the order model may toggle
     * between limit and market.
     */
    private boolean orderModelLimitMarketSwitchAllowed = false;

    public boolean isOrderModelLimitMarketSwitchAllowed() {
        return orderModelLimitMarketSwitchAllowed;
    }

    public void setOrderModelLimitMarketSwitchAllowed(boolean orderModelLimitMarketSwitchAllowed) {
        this.orderModelLimitMarketSwitchAllowed = orderModelLimitMarketSwitchAllowed;
    }

    /**
     * Setting one field editable neither implies nor clears any other flag, so a limit order and a
     * stop order need separate calls for their quotation fields.
     */
    public void setAmountEditable(boolean amountEditable) {
        this.amountEditable = amountEditable;
    }

    public void setLimitQuotationEditable(boolean limitQuotationEditable) {
        this.limitQuotationEditable = limitQuotationEditable;
    }

    public void setStopQuotationEditable(boolean stopQuotationEditable) {
        this.stopQuotationEditable = stopQuotationEditable;
    }

    public void setStopLimitQuotationEditable(boolean stopLimitQuotationEditable) {
        this.stopLimitQuotationEditable = stopLimitQuotationEditable;
    }

    public void setTrailingDistanceEditable(boolean trailingDistanceEditable) {
        this.trailingDistanceEditable = trailingDistanceEditable;
    }

    public void setValidityDateEditable(boolean validityDateEditable) {
        this.validityDateEditable = validityDateEditable;
    }

    public void setTrailingLimitToleranceEditable(boolean trailingLimitToleranceEditable) {
        this.trailingLimitToleranceEditable = trailingLimitToleranceEditable;
    }

    public boolean isAmountEditable() {
        return amountEditable;
    }

    public boolean isLimitQuotationEditable() {
        return limitQuotationEditable;
    }

    public boolean isStopQuotationEditable() {
        return stopQuotationEditable;
    }

    public boolean isStopLimitQuotationEditable() {
        return stopLimitQuotationEditable;
    }

    public boolean isTrailingDistanceEditable() {
        return trailingDistanceEditable;
    }

    public boolean isTrailingLimitToleranceEditable() {
        return trailingLimitToleranceEditable;
    }

    public boolean isValidityDateEditable() {
        return validityDateEditable;
    }
}
