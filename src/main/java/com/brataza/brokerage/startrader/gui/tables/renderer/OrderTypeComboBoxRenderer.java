/*
 * Sets the icon field inherited from IconsComboBoxRenderer from the system value of each combo-box
 * entry, then lets the parent render the entry.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.awt.Component;

import javax.swing.JList;

public class OrderTypeComboBoxRenderer extends IconsComboBoxRenderer {
	/**
	 * A single CSValue is overwritten with each entry before its system value is read, so its
	 * earlier content never affects the result.
	 */
	CSValue	checker	= OSGiServices.get(ICSValueFactory.class).getCSValueObject(0);

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// System value "B" picks icon 1 and "S" icon 2, anything else clears it; if parsing
		// throws, the icon is cleared as well.
		try {
			// A value that is not a String throws ClassCastException here, and the catch below
			// turns that into no icon.
			checker.setLocalizedValue((String) value);
			if ("B".equals(checker.getSystemValue())) {
				icon = Resources.getIcon(1);
			} else if ("S".equals(checker.getSystemValue())) {
				icon = Resources.getIcon(2);
			} else {
				icon = null;
			}
		} catch (Exception ex) {
			icon = null;
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}

}
