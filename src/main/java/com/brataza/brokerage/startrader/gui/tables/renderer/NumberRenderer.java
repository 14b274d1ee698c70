package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *         This class is used to render numbers.
 */
public class NumberRenderer extends DefaultTableCellRenderer implements
		ICSTableCellRenderer {

	/**
	 * This constructor creates the NumberRenderer. It horizontally aligns all
	 * renderer components to 'RIGHT'.
	 */
	public NumberRenderer() {
		setHorizontalAlignment(RIGHT);
	}

	/**
	 * alignement takes a SwingConstants horizontal alignment value.
	 */
	public NumberRenderer(int alignement) {
		setHorizontalAlignment(alignement);
	}

	/**
	 * Sets the current value held by this renderer. Number CSValues are shown
	 * with their localized value.
	 * 
	 * @param value
	 *            the value to render
	 */
	protected void setValue(Object value) {
		// Only big decimal and big integer values use their localized text. Everything else falls
		// back to the default rendering.
		if ((value instanceof IBigDecCSValue)
				|| (value instanceof IBigIntCSValue)) {
			String localValue = ((CSValue) value).getLocalizedValue();
			setText(localValue);
		} else
			super.setValue(value);
	}

	/**
	 * Unselected negative numbers turn red, while other values keep the current foreground.
	 * Selected cells are not changed, so the selection colours stay.
	 */
	public void correctColors(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column, Component c) {
		if (!isSelected
				&& (value instanceof IBigDecCSValue
						|| value instanceof IBigIntCSValue)) {
			setForeground(((CSValue) value).toDouble() < 0.0d ? Color.red
					: getForeground());
		}
	}
}
