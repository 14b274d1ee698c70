/*
 * Builds order table filter constants by using each column number directly as its CSValue code.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.constants;

import com.brataza.brokerage.startrader.gui.tables.filter.CompareNotSupportedException;

import javax.swing.table.TableModel;

/**
 * Provides filter constants for order tables.
 *
 */

public class OrderFilterConstantProvider extends CSVFilterConstantProvider
{
    /**
     * Returns the text unchanged, so such a constant compares as a String without the default
     * parsing.
     */
    @Override
    protected Comparable createNonCSVConstant(int column, TableModel model, String string)
    {
        return string;
    }
    
    @Override
    protected int getCSValueIndex(int column) throws CompareNotSupportedException
    {
        switch (column)
        {
            // Only a column of -1 equals NO_CSV_COLUMN and reaches createNonCSVConstant.
            default:
            {
                return column;
            }
        }
    }
}
