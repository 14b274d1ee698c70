/*
 * Creates add drafts, either without parameters or bound to the given add parameters.
 */
package com.brataza.service.bm.ordering;

public interface IOrderAddDraftFactory {

    IOrderAddDraft getOrderAddDraft();

    IOrderAddDraft getOrderAddDraft(IOrderAddParameters orderAddParameters);
}
