/*
 * Applies a PushHighlightConfiguration to table cells that hold a PushCSValue, coloring the
 * component the delegate renderer built.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.highlights;

import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class PushValueHighlight implements Highlight{

	private PushHighlightConfiguration configuration;
	
	public PushValueHighlight(PushHighlightConfiguration configuration) {
		this.configuration = configuration;
	}
	
	@Override
	public boolean hasHighlights(JTable table, Object value, int row, int column, boolean isSelected) {
		// The instanceof test comes first, so other values never reach the configuration and the
		// cast cannot fail. When HighlightRenderer calls this, column is already a model index.
		return value instanceof PushCSValue && configuration.shouldPushBeHighlighted(row, column, (PushCSValue) value);	 
	}

	@Override
	public Component renderHighlight(JTable table, TableCellRenderer delegate, Component delegateComponent, Object value, boolean isSelected, int row, int column) {
		
		// renderHighlight is given a view column, so it converts it to the model index before
		// asking the configuration.
		int modelIndex = table.convertColumnIndexToModel(column);
		PushCSValue pushValue = (PushCSValue) value;
		Color fc = configuration.getPushForegroundColor(modelIndex, row, pushValue);
		Color bg = configuration.getPushBackgroundColor(modelIndex, row, pushValue);
		// A null color, as for a trend outside -1 and 1, is passed on as is, and the component
		// then falls back to its parent's color.
		delegateComponent.setForeground(fc);
		delegateComponent.setBackground(bg);
		if (delegateComponent instanceof JComponent) {
			// opaque so that the background color is painted
			((JComponent) delegateComponent).setOpaque(true);
		}
		return delegateComponent;
	}

}
