/*
 * Generic one-method callback to which the callback form of perform hands its result.
 */
package com.brataza.service.bm.OrderEditAndExecute;

public interface IOrderManipulationCallback<R> {

    void manipulationPerformed(R result);
}
