/*
 * Maps news table columns to CSValue factory codes for filter constants. Columns 0 to 2 and 4 get
 * a CSValue, while column 3 and any other column return NO_CSV_COLUMN and use the default constant
 * creation.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.constants;

import com.brataza.brokerage.startrader.gui.tables.filter.CompareNotSupportedException;
import com.brataza.brokerage.whitelabel.IndexMap;

/**
 * @brief Provides filter constants for news tables.
 * 
 */

public class NewsFilterConstantProvider extends CSVFilterConstantProvider implements IndexMap
{
    @Override
    protected int getCSValueIndex(int column) throws CompareNotSupportedException
    {
        switch (column)
        {
            case 0:
            {
                return 69;
            }
            case 1:
            {
                return 68;
            }
            case 2:
            {
                return 66;
            }
            case 4:
            {
                return 121;
            }
            // An unmapped column is not rejected here; it still gets a default constant.
            default:
            {
            	return NO_CSV_COLUMN;
            }
        }
    }
}
