package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.core.ConfigItem;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a {@link ConfigItem} of a {@link SelectionList} as a check box: its name, checked while
 * the item is configured, disabled if it cannot be configured.
 * <p>
 * Subclass it to change the appearance of the cells.
 */
public class ColumnListRenderer extends JCheckBox implements ListCellRenderer {

	/**
	 * Shared by all cells, so its state is set on every call.
	 */
	private WhiteCheckBoxIcon checkBoxIcon = new WhiteCheckBoxIcon();

	public ColumnListRenderer() {
		super();
		setIcon(checkBoxIcon);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		ConfigItem item = (ConfigItem) value;

		setText(item.getConfigItemName());
		setSelected(item.isItemConfigured());
		setFont(list.getFont());
		setEnabled(item.canBeConfigured());

		checkBoxIcon.setSelected(isSelected);
		if (isSelected) {
			setBackground(Colors.BASIC);
			setForeground(Colors.SELECTION_FOREGROUND);
		} else {
			setBackground(Colors.LIST_BACKGROUND);
			setForeground(Colors.LIST_FOREGROUND);
		}
		return this;
	}
}
