package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: IWithContinousInputCheck</p>
 * <p>Description: A Checker, that can decide, if the input is continue-able</p>
 */

public interface IWithContinousInputCheck extends ContinuedInputChecker {
    /**
     * The signature matches ContinuedInputChecker, so one implementation satisfies both
     * interfaces.
     */
    public boolean checkContinuedInput(String value);
}
