package com.brataza.service.bm.ordering.exceptions;

/**
 * This exception signals that an order cannot be deleted or canceled
 */
public class OrderCannotBeCanceledException extends Exception {
    /**
     * Wraps a lower-level failure, keeping it as the cause for stack traces.
     */
    public OrderCannotBeCanceledException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderCannotBeCanceledException(String message) {
        super(message);
    }
}
