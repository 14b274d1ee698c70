/*
 * Expects a StartraderTable whose model is a TableModelMapper wrapping a WatchlistTableModel; with
 * any other types the casts throw ClassCastException. Each view row is mapped to the real model
 * row before the level or the watchlist entry is read. Colors come from the table's column color
 * model once it is initialized, and otherwise from fixed Colors constants.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.highlights;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Highlights rows whose watchlist level is 2.
 * Model column 21 gets the table's grid color as background,
 * the other columns are colored depending on selection and the StartraderTable settings.
 */
public class SecondLevelHighlight implements Highlight{

	/** Background of a selected second-level row when the table's color model is not initialized. */
	public static final Color SECOND_LEVEL_SELECTED_BACKGROUND = 
													Colors.SECOND_LEVEL_SELECTED;
	
	@Override
	public boolean hasHighlights(JTable table, Object value, int row,
			int column, boolean isSelected) {
		TableModelMapper tmodel = (TableModelMapper)table.getModel();
		WatchlistTableModel wmodel = (WatchlistTableModel)tmodel.getOriginalTableModel();
		// The level is read at the row that mapToRealModelIndex returns, not at the view row
		// itself.
		return wmodel.getLevel(tmodel.mapToRealModelIndex(row)) == 2;

	}

	@Override
	public Component renderHighlight(JTable table,
			TableCellRenderer delegate, Component delegateComponent,
			Object value, boolean isSelected, int row, int column) {
		// Set opaque before coloring so that the chosen background is actually painted.
		if (delegateComponent instanceof JComponent) {
			((JComponent)delegateComponent).setOpaque(true);
		}
		int columnIndex = table.convertColumnIndexToModel(column);
		StartraderTable stable = (StartraderTable)table;
		WatchlistTableModel wmodel = (WatchlistTableModel)((TableModelMapper)table.getModel()).getOriginalTableModel();
		// This column ignores both selection and the color model and always takes the table's own
		// foreground.
		if (columnIndex == 21) {
			delegateComponent.setForeground(table.getForeground());
			delegateComponent.setBackground(table.getGridColor());
		}
		else {
			TableModelMapper tmodel = (TableModelMapper)table.getModel();
			// A selected row is drawn as selected only when the table's selection is visible;
			// otherwise it gets the unselected colors.
			if (isSelected && stable.isTableSelectionVisible()) {
				if (stable.isColorModelInit()) {
					// The entry's striped flag picks the selection color variant.
					HighlightUtils.setSelectedStripeColor(delegateComponent, wmodel.getWatchlistEntryAt(tmodel.mapToRealModelIndex(row)).isStriped(),stable.getColumnColorModel());
				}
				else {
					delegateComponent.setBackground(SECOND_LEVEL_SELECTED_BACKGROUND);
					delegateComponent.setForeground(table.getSelectionForeground());
				}
			}
			else {
				if (stable.isColorModelInit()) {
					// Passes the model column, so each column keeps its own color, chosen by the
					// entry's striped flag.
					HighlightUtils.setUnselectedStripeColor(delegateComponent,columnIndex,wmodel.getWatchlistEntryAt(tmodel.mapToRealModelIndex(row)).isStriped(),stable.getColumnColorModel());
				}
				else {
					delegateComponent.setBackground(Colors.SECOND_LEVEL_BACKGROUND);
					delegateComponent.setForeground(table.getForeground());
				}
			}
		}

		return delegateComponent; 
	}
}
