/*
 * Supplies a refresh-source id and its current data to an observing table model.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

public interface ObserverMediator {

	public int getRefreshSource();

	public Object getData();
}
