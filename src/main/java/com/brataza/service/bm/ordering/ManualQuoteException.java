/*
 * Order exception with SYSTEM_ERROR classification, which addOrder declares as a separate case.
 */
package com.brataza.service.bm.ordering;

public class ManualQuoteException extends OrderException{

    public ManualQuoteException() {
        super(SYSTEM_ERROR, "TODO translated String.... ManualQuoteRequestRequired");
    }
}
