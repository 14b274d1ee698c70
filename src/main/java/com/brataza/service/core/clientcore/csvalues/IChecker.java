package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: IChecker</p>
 * <p>Description: The checker interface</p>
 */

public interface IChecker<T> {
    /**
     * Checks, if the value is Valid
     */
    public abstract boolean isValueValid(T value);
}
