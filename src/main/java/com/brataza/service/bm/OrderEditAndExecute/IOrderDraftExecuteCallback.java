/*
 * Receives edit-and-execute results when the callback form of perform is used.
 */
package com.brataza.service.bm.OrderEditAndExecute;

public interface IOrderDraftExecuteCallback extends IOrderManipulationCallback<IOrderEditAndExecuteResult> {
}
