/*
 * Combines TAN setting with authorization access, narrowing the getter to ITanAuthorization.
 */
package com.brataza.service.core.clientcore;

public interface IAuthorizable
extends ITanAuthorizable, IWithAuthorization
{
	public ITanAuthorization getAuthorization();
}
