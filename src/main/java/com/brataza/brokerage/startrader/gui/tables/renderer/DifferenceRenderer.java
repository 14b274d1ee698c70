/*
 * Renders signed differences on top of the profit/loss colouring. getTableCellRendererComponent
 * first records whether the model column is a percentage column. The superclass call then runs
 * setValue with that flag set. setValue prefixes positive values with a plus sign and adds a
 * percent sign to non-zero percentage values.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 *         This class is used to render a difference.
 */
public class DifferenceRenderer extends ProfitLossRenderer implements
		ICSTableCellRenderer {

	boolean percentageDifference = false;

	public static final int DIFFREL_DAY_PERC = 11;

	public static final int DIFFREL_MONTH_PERC = 54;

	public static final int DIFFREL_YEAR_PERC = 55;

	public DifferenceRenderer() {
		setHorizontalAlignment(RIGHT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		int modelColumn = table.convertColumnIndexToModel(column);

		percentageDifference = modelColumn == DIFFREL_DAY_PERC
				|| modelColumn == DIFFREL_MONTH_PERC
				|| modelColumn == DIFFREL_YEAR_PERC;
		Component result = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		return result;
	}

	protected void setValue(Object value) {
		if (value instanceof CSValue) {

			CSValue csValue = (CSValue) value;

			String text = csValue.getLocalizedValue();

			double doubleValue = 0d;

			try {
				doubleValue = Double.valueOf(csValue.getSystemValue())
						.doubleValue();
				// If the system value does not parse, the error is ignored and the value counts as
				// zero, so neither sign nor percent is added.
				if (doubleValue != 0.0d && doubleValue > 0.0d)
					text = "+" + text;
			} catch (Exception e) {}

			// For example, a system value of 1.5 in model column 11 shows "+", then the localized
			// text, then "%". A zero value gets neither.
			setText(percentageDifference && doubleValue != 0.0d ? text + "%"
					: text);
		} else {
			super.setValue(value);
		}
	}
}
