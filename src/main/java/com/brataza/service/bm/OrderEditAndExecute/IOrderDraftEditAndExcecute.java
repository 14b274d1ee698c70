/*
 * Binds the generic order manipulation contract to add drafts and edit-and-execute results.
 */
package com.brataza.service.bm.OrderEditAndExecute;

import com.brataza.service.bm.ordering.IOrderAddDraft;

public interface IOrderDraftEditAndExcecute extends IOrderManipulation<IOrderAddDraft, IOrderEditAndExecuteResult> {
}
