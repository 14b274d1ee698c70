package com.brataza.service.core.clientcore;

/**
 * methods for getting the value object for authorization (with tan etc.)
 */
public interface IWithAuthorization
{
    /**
     * @return the IAuthorization that has been given
     */
    public IAuthorization getAuthorization();

}
