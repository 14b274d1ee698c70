package com.brataza.service.bm.ordering.exceptions;

/**
 * This exception signals that an order cannot be changed
 */
public class OrderCannotBeChangedException extends Exception {
    /**
     * Wraps a lower-level failure so its stack trace stays attached as cause.
     */
    public OrderCannotBeChangedException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderCannotBeChangedException(String message) {
        super(message);
    }
}
