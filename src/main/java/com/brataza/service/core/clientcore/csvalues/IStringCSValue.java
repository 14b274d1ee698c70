/*
 * Declares a String value with a test for zero-length content.
 */
package com.brataza.service.core.clientcore.csvalues;

public interface IStringCSValue extends IGenericCSValue<String> {
    public String getValue();

    public boolean hasLengthOfZero();
}
