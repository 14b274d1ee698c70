package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: IExpirationEnumerationElement</p>
 * <p>Description: An enumartion Value, that might expire</p>
 */

public interface IExpirationEnumerationElement extends IEnumerationElement {
    /**
     * States, if this Element will expire
     *
     * @return if it expires
     */
    public boolean expires();

}
