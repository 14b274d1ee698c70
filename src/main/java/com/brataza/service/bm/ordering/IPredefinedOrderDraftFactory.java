/*
 * Creates a new predefined order draft, taking no arguments.
 */
package com.brataza.service.bm.ordering;

public interface IPredefinedOrderDraftFactory {

    IPredefinedOrderDraft getPredefinedOrderDraft();
}
