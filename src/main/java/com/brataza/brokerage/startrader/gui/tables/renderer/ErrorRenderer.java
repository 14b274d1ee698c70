/*
 * Shows a centred warning icon for any CSValue cell. Other values get the default text rendering,
 * and colours stay as the table sets them.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *         This class is used to render a warning icon for CSValue cells.
 */
public class ErrorRenderer extends DefaultTableCellRenderer implements
		ICSTableCellRenderer {

	ImageIcon imageIcon = ServiceConfiguration.getImageIcon("Warning");

	public ErrorRenderer() {
		setHorizontalAlignment(CENTER);
	}

	public void correctColors(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column, Component c) {
	}

	protected void setValue(Object value) {
		if (value instanceof CSValue) {
			if (value != null) {
				// Only CSValue cells set the icon; for other values an icon set by an earlier cell
				// stays in place.
				setIcon(imageIcon);
			}
		} else
			super.setValue(value);
	}
}
