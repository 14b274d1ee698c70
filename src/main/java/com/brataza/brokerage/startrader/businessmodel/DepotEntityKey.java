/*
 * Identifies a depot entity by a pair made of a security code and a blocked-position value, either
 * of which may be null. Two keys are equal when both parts are the same object or equal, and a
 * null part matches only another null. The hash is taken from a string built from the two parts'
 * system values.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.bm.account.IDepotEntityKey;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

public class DepotEntityKey implements IDepotEntityKey
{

    ICSValue securityCode;
    ICSValue blockedPosition;

    public DepotEntityKey(ICSValue securityCode, ICSValue blockedPosition)
    {
        this.securityCode = securityCode;
        this.blockedPosition = blockedPosition;
    }

    @Override
    public ICSValue getSecurityCode()
    {
        return securityCode;
    }

    @Override
    public ICSValue getBlockedPosition()
    {
        return blockedPosition;
    }

    @Override
    public int hashCode()
    {
        // Example: a code with system value A1 and a blocked position with system value B give
        // "c:A1p:B". Two null parts give the empty string. The hash agrees with equals only where
        // equal values also have equal system values.
        String key = "";
        if (securityCode != null)
            key += "c:" + securityCode.getSystemValue();

        if (blockedPosition != null)
            key += "p:" + blockedPosition.getSystemValue();

        return key.intern().hashCode();
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Accepts any IDepotEntityKey implementation and reads the other key's parts through its
        // getters.
        if (obj instanceof IDepotEntityKey)
        {
            IDepotEntityKey key = (IDepotEntityKey) obj;
            if ((key.getSecurityCode() == securityCode
            || (key.getSecurityCode() != null && securityCode != null && securityCode.equals(key.getSecurityCode())))
            &&
            (key.getBlockedPosition() == blockedPosition
            || (key.getBlockedPosition() != null && blockedPosition != null && blockedPosition.equals(key.getBlockedPosition()))))
                return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(this.getClass().getName()).append("=[");
        buf.append("firstParam=");
        buf.append(securityCode).append(", ");
        buf.append("secondParam=").append(blockedPosition);
        return buf.toString();
    }

}
