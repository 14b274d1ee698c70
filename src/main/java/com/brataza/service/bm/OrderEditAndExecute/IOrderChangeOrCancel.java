/*
 * Binds the generic order manipulation contract to change drafts and change-or-cancel results.
 */
package com.brataza.service.bm.OrderEditAndExecute;

import com.brataza.service.bm.ordering.IOrderChangeDraft;

public interface IOrderChangeOrCancel extends IOrderManipulation<IOrderChangeDraft, IOrderChangeOrCancelResult> {
}
