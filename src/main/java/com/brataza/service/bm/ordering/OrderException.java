/*
 * Order exception that can wrap a business-model OrderException, copying its classification,
 * message, comments and original exception into the superclass.
 */
package com.brataza.service.bm.ordering;

import com.brataza.util.ClassifiedException;

public class OrderException extends ClassifiedException {

    /**
     * Set only by the wrapping constructor, so it stays null for instances built from a status and
     * a message.
     */
    com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException master;


    public OrderException(com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException masterex) {
        super(masterex.getClassification(), masterex.getMessage(), masterex.getCommentsAsList(), masterex.getOriginalException());
        master = masterex;
    }

    public OrderException(Integer status, String exceptionMessage) {
        super(status, exceptionMessage);
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
        // Prints the wrapped exception's trace after this one, but only when an exception was
        // wrapped.
        if (master != null) {
            master.printStackTrace();
        }
    }
}
