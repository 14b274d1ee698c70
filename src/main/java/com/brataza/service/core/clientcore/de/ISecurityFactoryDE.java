package com.brataza.service.core.clientcore.de;

import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.ISecurityFactory;

/**
 * Factory bound to ISecurityDE, adding lookup by WKN and conversion from a general ISecurity.
 */
public interface ISecurityFactoryDE
    extends ISecurityFactory<ISecurityDE>
{
    /**
     * Findet ISecurityDE Objekt Ã¼ber CSWknDE
     */
    ISecurityDE getSecurity(ICSWknDE wkn);

    /**
     * Konvertiert ISecurity Objekt to ISecurityDE
     */
    ISecurityDE convertSecurity(ISecurity security);
}
