package com.brataza.brokerage.startrader.gui.tables.filter.constants;

import com.brataza.brokerage.startrader.gui.tables.filter.CompareNotSupportedException;

/**
 * Provides filter constants for ticker tables.
 * 
 * <p>For ticker tables the column is directly used as the CSValue 
 * index.</p>
 */

public class TradeTickerFilterConstantProvider extends CSVFilterConstantProvider
{
    @Override
    protected int getCSValueIndex(int column) throws CompareNotSupportedException
    {
        // A column of -1 equals NO_CSV_COLUMN and is handled as a non-CSV column.
        return column;
    }
}
