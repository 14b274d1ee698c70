/*
 * Narrows ICSValue's getValue to the type parameter T.
 */
package com.brataza.service.core.clientcore.csvalues;

public interface IGenericCSValue<T> extends ICSValue {
    public T getValue();
}
