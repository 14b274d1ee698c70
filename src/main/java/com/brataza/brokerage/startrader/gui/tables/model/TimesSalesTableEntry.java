/*
 * Supplies one ICSValue per column id for a table row.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

public interface TimesSalesTableEntry
{
	public ICSValue getValue(int columnId);
}
