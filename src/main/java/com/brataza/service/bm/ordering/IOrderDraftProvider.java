/*
 * Supplies the current draft; the add and change services take one to build their default
 * confirmators.
 */
package com.brataza.service.bm.ordering;

public interface IOrderDraftProvider<T extends IOrderDraft> {
    T getOrderDraft();
}
