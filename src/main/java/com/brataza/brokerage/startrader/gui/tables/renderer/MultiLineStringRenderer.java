package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.controls.MultiLineLabel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders cells whose values are MultiLineLabel components, returning the value itself as the
 * rendering component.
 */
public class MultiLineStringRenderer implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		MultiLineLabel mll = (MultiLineLabel)value;
		int height = table.getRowHeight(row);
		mll.setFont(table.getFont());
		// Rows only ever grow. If the label, in the table's font, is taller than the row, the row
		// height is raised to fit it; a shorter label leaves the row unchanged.
		if (height < mll.getPreferredSize().getHeight())
			table.setRowHeight(row, (int)mll.getPreferredSize().getHeight());
		return mll;
	}
}
