package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders a ConfigItem list cell. Expects the data objects to be a {@link ConfigItem} to display.
 * <p>
 * By subclassing you can customize the appearance of cells.
 * 
 * @see ConfigItem
 * @see SelectionList
 */
public class SimpleListCellRenderer extends BasicComboBoxRenderer implements ListCellRenderer<Object> {
	/**
	 * @see javax.swing.plaf.basic.BasicComboBoxRenderer#getListCellRendererComponent(javax.swing.JList, Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Passes the item's name instead of the item, so the combo renderer shows that text. Every
		// non-null value must be a ConfigItem; null renders as an empty cell.
		return (BasicComboBoxRenderer) super.getListCellRendererComponent(list, value == null ? null : ((ConfigItem) value).getConfigItemName(), index, isSelected, cellHasFocus);
	}
}
