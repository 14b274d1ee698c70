/*
 * Depot table descriptor that also marks column indexes 366 and 367 as push-highlight columns and
 * defers every other index to its base descriptor.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.tables.de.DepotTableDescriptorDE;

public class DepotTableDescriptorDEPRO extends DepotTableDescriptorDE
{
    @Override
    public boolean isHighlightPushColumn(int index)
    {
        switch (index)
        {
            case 366:
            case 367:
                return true;
        }

        return super.isHighlightPushColumn(index);
    }
}
