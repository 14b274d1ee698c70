/*
 * Creates an IValidity for a given order validity date.
 */
package com.brataza.service.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;

public interface IValidityFactory
{
    public IValidity geValidity(ICSOrderValidityDate validityDate);
}
