/*
 * Reports whether the session needs authorization.
 */
package com.brataza.service.core.clientcore;

public interface ISession 
{
	public boolean authorizationNeeded();
}
