/*
 * Extends ISecurity with one extra getter returning the security's ICSWknDE identifier.
 */
package com.brataza.service.core.clientcore.de;

import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.core.clientcore.ISecurity;

/**
 * ISecurityFactoryDE looks up instances by ICSWknDE and converts plain ISecurity objects into
 * them.
 */
public interface ISecurityDE
    extends ISecurity
{
    /**
     * Liefert die Wertpapierkennnummer des Wertpapiers
     */
    ICSWknDE getWkn();
}
