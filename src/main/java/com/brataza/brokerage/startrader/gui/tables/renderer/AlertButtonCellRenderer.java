package com.brataza.brokerage.startrader.gui.tables.renderer;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell of the alert ticker with a panel of buttons (order or remove buttons). The panel
 * takes the background of the row.
 */
public class AlertButtonCellRenderer extends DefaultTableCellRenderer {

	protected JPanel buttonPanel;

	public AlertButtonCellRenderer(JPanel buttonPanel) {
		this.buttonPanel = buttonPanel;
	}

	/**
	 * The same panel for every row; the cell value is not shown.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean isFocused,
			int row, int column) {
		buttonPanel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return buttonPanel;
	}
}
