/*
 * Exposes the order validity date that this validity wraps.
 */
package com.brataza.service.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;

public interface IValidity {
	
	public ICSOrderValidityDate getValidityDate();
}
