/*
 * Represents order errors by passing a message, optionally with an integer number, a raw list and
 * an inner exception, unchanged to the matching ClassifiedException constructor; it adds no state
 * or behaviour of its own.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class OrderException extends ClassifiedException {

    public OrderException(final String message) {
        super(message);
    }

    public OrderException(final Integer intNo, final String message) {
        super(intNo, message);
    }

    public OrderException(final Integer intNo, final String message, final Exception innerException) {
        super(intNo, message, innerException);
    }

    public OrderException(final Integer intNo, final String message, final List list, final Exception innerException) {
        super(intNo, message, list, innerException);
    }
}
