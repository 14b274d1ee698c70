/*
 * Replaces the number renderer's colouring for unselected numeric cells. Negative values turn red,
 * positive values dark green and zero black. Selected cells and non-numeric values keep the
 * foreground already set.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 *         This class is used to render numbers.
 */
public class PositiveNegativeNumberRenderer extends NumberRenderer {
	Color green = new Color(0, 150, 0);

	public void correctColors(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column, Component c) {
		if (!isSelected
				&& (value instanceof IBigDecCSValue
						|| value instanceof IBigIntCSValue)) {
			// Zero stays black; for example -0.5 gives red and 2 gives green.
			Color color = Color.black;
			double dValue = ((CSValue) value).toDouble();
			if (dValue < 0.0) {
				color = Color.red;
			} else if (dValue > 0.0) {
				color = green;
			}
			setForeground(color);
		}
	}
}
