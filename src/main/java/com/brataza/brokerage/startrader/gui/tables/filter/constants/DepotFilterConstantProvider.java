/*
 * Maps depot table columns to CSValue factory codes, so the inherited createConstant builds and
 * parses a typed CSValue for those columns. Any other column returns NO_CSV_COLUMN and falls back
 * to the default constant creation.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.constants;

import com.brataza.brokerage.whitelabel.IndexMap;

/**
 * @brief Provides filter constants for depot tables.
 * 
 */

public class DepotFilterConstantProvider extends CSVFilterConstantProvider implements IndexMap
{
    @Override
    protected int getCSValueIndex(int column)
    {
        switch (column)
        {
            case 0:
            {
                return 19;
            }
            case 1:
            {
                return 56;
            }
            case 2:
            {
                return 3;
            }
            case 3:
            {
                return 23;
            }
            case 4:
            {
                return 27;
            }
            case 5:
            {
                return 28;
            }
            case 7:
            {
                return 154;
            }
            // Column 6 has no case, so it takes this path just like any column above 7.
            default:
            {
                return NO_CSV_COLUMN;
            }
        }
    }
}
