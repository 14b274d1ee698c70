/*
 * Decides which alert configuration columns count as highlight push columns, with one shared
 * instance returned by getInstance.
 */
package com.brataza.brokerage.startrader.gui.tables;

public class AlertConfigurationTableDescriptor implements TableDescriptor
{
    private static final AlertConfigurationTableDescriptor instance = new AlertConfigurationTableDescriptor();

    public static AlertConfigurationTableDescriptor getInstance()
    {
        return instance;
    }

    @Override
    public boolean isHighlightPushColumn(int columnIndex)
    {
        switch (columnIndex)
        {
        // Only columns 9 to 11 return true; their tooltip keys in AlertConfigurationTable are last
        // quote, bid and ask.
        case 9:
        case 10:
        case 11:
            return true;

        default:
            return false;

        }
    }

}
