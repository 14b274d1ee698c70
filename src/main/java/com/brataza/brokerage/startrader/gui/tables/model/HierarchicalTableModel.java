/*
 * Describes a table whose rows split into top-level lines and their sublines.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

public interface HierarchicalTableModel {

	public int[] getTopLevelRowIndices();
	public int getNumberOfSublines(int row); 
	public boolean isToplevelRow(int row);  
}
