/*
 * Maps order status N to R and back, passing every other code, null included, through unchanged.
 */
package com.brataza.impl.core.clientcore.csvalues.converter;

public class ICSOrderStatusConverter
{
    public static String mapToNewOrderStatusFR(String oldStatus)
    {
        String newStatus = oldStatus;

        // Calling equals on the literal keeps a null status from throwing.
        if("N".equals(oldStatus))
        {
            newStatus = "R";
        }

        return newStatus;
    }

    public static String mapNewOrderStatusFRToOld(String newStatus)
    {
        String oldStatus = newStatus;

        if("R".equals(newStatus))
        {
            oldStatus = "N";
        }

        return oldStatus;
    }
}
