/*
 * An authorization that carries a one-time key as its TAN.
 */
package com.brataza.service.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;

public interface ITanAuthorization extends IAuthorization 
{
	public ICSOneTimeKey getTan();
}
