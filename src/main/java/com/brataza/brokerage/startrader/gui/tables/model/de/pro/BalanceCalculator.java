/*
 * Declares a single callback for recomputing a depot balance.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

public interface BalanceCalculator
{
    public abstract void calculateNewDepotBalance();
}
