/*
 * Contract for one highlight rule: hasHighlights decides whether a cell is affected, and
 * renderHighlight then restyles the component the ordinary cell renderer already built.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.highlights;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public interface Highlight {
	boolean hasHighlights(JTable table, Object value, int row,int column, boolean isSelected);
	
	Component renderHighlight(JTable table, TableCellRenderer delegate, Component delegateComponent, Object value, boolean isSelected, int row, int column);
}
