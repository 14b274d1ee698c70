/*
 * Marker type with no methods; ITanAuthorization extends it with a TAN.
 */
package com.brataza.service.core.clientcore;

public interface IAuthorization 
{
}
