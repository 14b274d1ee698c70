/*
 * Renders date and date-time CSValues as text, centred by default or with a caller-given
 * alignment. setValue is called by the superclass while it builds the component. It joins the
 * localized date and, for values that also carry a time, the localized time; other values fall
 * back to the default text. getTableCellRendererComponent then sets the label text to the value's
 * toString.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *         This class is used to render a CalendarCSValue
 */
public class CalendarRenderer extends DefaultTableCellRenderer implements
		ICSTableCellRenderer {

	public CalendarRenderer() {
		setHorizontalAlignment(CENTER);
	}

	public CalendarRenderer(int alignement) {
		setHorizontalAlignment(alignement);
	}

	public Component getTableCellRendererComponent(
													JTable table,
													Object value,
													boolean isSelected,
													boolean hasFocus,
													int row,
													int column)
	{
		Component result = super.getTableCellRendererComponent(
				table,
				value,
				isSelected,
				hasFocus,
				row,
				column);
		String sValue = value.toString();
		((JLabel) result).setText(sValue);

		return result;

	}

	protected void setValue(Object value) {
		String sDate = "";
		String sTime = "";
		String emptySpace = "";
		if (value instanceof IDateCSValue) {

			if (value != null && !((IDateCSValue) value).isNull()) {
				sDate = ((CSValue) value).getLocalizedValue();

				emptySpace = " ";
			}
			if (value instanceof ITimeCSValue) {
				if (value != null && !((ITimeCSValue) value).isTimeNull()) {
					// The separating space is only set once a date was printed, so a time without
					// a date gets no leading blank.
					sTime = emptySpace + ((ITimeCSValue) value).getLocalizedTimeValue();
				}
			}
			// A null date together with a null time leaves the cell text empty.
			setText(sDate + sTime);

		} else
			super.setValue(value);
	}

	public void correctColors(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column, Component c) {
	}

}
