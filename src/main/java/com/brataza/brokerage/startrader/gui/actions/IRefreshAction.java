package com.brataza.brokerage.startrader.gui.actions;

/**
 * Refresh action that also reports a maximum record count.
 */
public interface IRefreshAction extends IApplicationAction {

    /**
     * @return max record number
     */
    public int getMaxRecords();
}
