/*
 * Declares a string value chosen from an enumeration, with its index and its value set.
 */
package com.brataza.service.core.clientcore.csvalues;

public interface IEnumerationCSValue extends IGenericEnumCSValue<String>, IStringCSValue {
    public int modify(Object obj);

    public int getIndex();

    public IEnumerationValues getEnumerationValues();
}
