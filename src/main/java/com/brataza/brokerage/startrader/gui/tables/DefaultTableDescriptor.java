/*
 * Default TableDescriptor for BaseTable, under which no column is highlighted as a push column.
 */
package com.brataza.brokerage.startrader.gui.tables;

/**
 * Standardbelegung von TableDescriptor für {@link com.brataza.brokerage.startrader.gui.tables.BaseTable} 
 *
 */
public class DefaultTableDescriptor implements TableDescriptor {
	
	/**
	 * Shared instance; the public constructor still allows separate ones.
	 */
	private static final DefaultTableDescriptor instance = new DefaultTableDescriptor();
	
	public DefaultTableDescriptor() {
	}
	
	public static DefaultTableDescriptor getInstance() {
		return instance;
	}

	@Override
	public boolean isHighlightPushColumn(int column) {
		return false;
	}
	
}
