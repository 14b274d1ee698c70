/*
 * Renders CSValues as right-aligned localized text. In correctColors it colours unselected cells
 * by sign, using the shared up and down colours and black for zero. The difference renderer
 * extends this class and reuses both steps.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *         This class is used to render plus and minus values color coded (green
 *         and red).
 */
public class ProfitLossRenderer extends DefaultTableCellRenderer implements
		ICSTableCellRenderer {

	public ProfitLossRenderer() {
		setHorizontalAlignment(RIGHT);
	}

	public void correctColors(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column, Component c) {
		// Selected cells keep the table's selection colour.
		if (!isSelected) {
			try {
				// A non-CSValue or a failing conversion is swallowed, leaving the foreground as it
				// was.
				double doubleValue = ((CSValue) value).toDouble();

				// For example, -3 gets VALUE_DOWN, 0 gets black and 3 gets VALUE_UP.
				setForeground(doubleValue == 0.0d ? Color.black
						: (doubleValue < 0.0d ? Colors.VALUE_DOWN
								: Colors.VALUE_UP));
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * If localization throws, the cell text is cleared.
	 */
	protected void setValue(Object value) {
		if (value instanceof CSValue) {
			try {
				CSValue csValue = (CSValue) value;
				setText(csValue.getLocalizedValue());
			} catch (Exception ex) {
				setText("");
			}
		} else
			super.setValue(value);
	}
}
