/*
 * Declares a decimal value that carries an assembled flag with a getter and a setter.
 */
package com.brataza.service.core.clientcore.csvalues;

public interface IExecutionQuoteCSValue extends IBigDecCSValue {
    public boolean isAssembled();

    public void setAssembled(boolean assembled);
}
