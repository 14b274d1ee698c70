/*
 * Accepts the TAN authorization to attach to this object.
 */
package com.brataza.service.core.clientcore;

public interface ITanAuthorizable
{
	public void setTanAuthorization(ITanAuthorization tanAuthorization);
}
