/*
 * Checked exception that declares no fields or constructors of its own.
 */
package com.brataza.service.bm.OrderEditAndExecute;

public class NoOrderChangeAvailableException extends Exception {
}
