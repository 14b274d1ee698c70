/*
 * Looks up the confirmator instance to use for a given confirmator class.
 */
package com.brataza.service.core.clientcore;

public interface IConfirmationProvider 
{
	public IConfirmator getConfirmator(Class<? extends IConfirmator> confirmatorClass);
}
