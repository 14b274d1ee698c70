/*
 * Receives change-or-cancel results when the callback form of perform is used.
 */
package com.brataza.service.bm.OrderEditAndExecute;

public interface IOrderChangeOrCancelCallback extends IOrderManipulationCallback<IOrderChangeOrCancelResult> {
}
