/*
 * Renders CSValues as left-aligned localized text and hands other values to the default text
 * handling; colours are never adjusted. Painting and printing both run the ordinary component
 * paint.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *         This class is used to render a Strings.
 */
public class StringRenderer extends DefaultTableCellRenderer implements
		ICSTableCellRenderer {

	public StringRenderer() {
		setHorizontalAlignment(LEFT);
	}

	public void correctColors(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column, Component c) {
	}

	protected void setValue(Object value) {
		if (value instanceof CSValue) {
			if (value != null) {
				String localValue = ((CSValue) value).getLocalizedValue();
				setText(localValue);
			}
		} else
			super.setValue(value);
	}

	public void paint(Graphics g) {
		super.paint(g);

	}
	
	public void print(Graphics g) {
		// Printing delegates to the normal paint path rather than to the superclass print.
		super.paint(g);
	}
}
