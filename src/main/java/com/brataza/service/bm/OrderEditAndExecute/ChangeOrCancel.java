/*
 * Outcome codes a change-or-cancel result reports through getResult.
 */
package com.brataza.service.bm.OrderEditAndExecute;

public enum ChangeOrCancel {
    CHANGE_PERFORMED,
    DELETE_PERFORMED,
    OPERATION_CANCELED
}
