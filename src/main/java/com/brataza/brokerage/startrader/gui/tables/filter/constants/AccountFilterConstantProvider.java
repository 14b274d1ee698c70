package com.brataza.brokerage.startrader.gui.tables.filter.constants;

import com.brataza.brokerage.startrader.gui.tables.filter.CompareNotSupportedException;
import com.brataza.brokerage.whitelabel.IndexMap;

/**
 * @brief Provides filter constants for account tables; no column supports comparison.
 * 
 */

public class AccountFilterConstantProvider extends CSVFilterConstantProvider implements IndexMap
{
    /**
     * Every column rejects comparison, so createConstant never reaches the CSValue lookup or the
     * non-CSV path.
     */
    @Override
    protected int getCSValueIndex(int column) throws CompareNotSupportedException
    {
        throw new CompareNotSupportedException(column);
    }
}
