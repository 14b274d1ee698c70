/*
 * Marks a typed value as an enumeration value and adds no methods.
 */
package com.brataza.service.core.clientcore.csvalues;

public interface IGenericEnumCSValue<T> extends IGenericCSValue<T> {

}
