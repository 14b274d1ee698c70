/*
 * Declares a value backed by a Boolean, with a primitive truth test.
 */
package com.brataza.service.core.clientcore.csvalues;

public interface IBooleanCSValue extends ICSValue {
    Boolean getValue();

    boolean isTrue();
}
