/*
 * Outcome codes an edit-and-execute result reports: order executed or operation canceled.
 */
package com.brataza.service.bm.OrderEditAndExecute;

public enum EditAndExecute {
    ORDER_EXECUTED,
    OPERATION_CANCELED
}
