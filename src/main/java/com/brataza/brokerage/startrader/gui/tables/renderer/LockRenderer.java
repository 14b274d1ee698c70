/*
 * Shows a centred icon for CSValue cells: an empty icon when the system value is "1" and a lock
 * icon for anything else. Non-CSValue cells get the default text, and colours are left unchanged.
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
 *         This class is used to render a lock icon, or an empty icon when the
 *         system value is "1".
 */
public class LockRenderer extends DefaultTableCellRenderer implements
		ICSTableCellRenderer {

	ImageIcon imageIcon = ServiceConfiguration.getImageIcon("Lock");

	ImageIcon emptyImageIcon = ServiceConfiguration.getImageIcon("Empty");

	public LockRenderer() {
		setHorizontalAlignment(CENTER);
	}

	public void correctColors(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column, Component c) {
	}

	protected void setValue(Object value) {
		if (value instanceof CSValue) {
			if (value != null) {
				// The comparison is on the exact string, so only "1" selects the empty icon;
				// values such as "01" or " 1" show the lock.
				setIcon(((CSValue) value).getSystemValue().equals("1") ? emptyImageIcon: imageIcon);
			}
		} else
			super.setValue(value);
	}
}
