package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: IExpirationEnumerationCSValue</p>
 * <p>Description: An enumartion value, which might expire</p>
 */

public interface IExpirationEnumerationCSValue extends IEnumerationCSValue {
    /**
     * getExpirationTime returns a long whose unit the interface leaves open.
     */
    public boolean isExpired();

    public boolean expires();

    public boolean hasChanged();

    public long getExpirationTime();
}
