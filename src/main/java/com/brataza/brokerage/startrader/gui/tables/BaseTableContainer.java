package com.brataza.brokerage.startrader.gui.tables;

/**
 * A container which contains BaseTable instances 
 */
public interface BaseTableContainer
{
    /**
     * Lets callers reach the contained table without knowing the container type.
     */
    public BaseTable getBaseTable();
}
