package com.brataza.service.core.clientcore.csvalues;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * <p>Title: ICSTableCellRenderer</p>
 * <p>Description: Interface for cell renderer, that can correct colors</p>
 */

public interface ICSTableCellRenderer extends TableCellRenderer {

	/**
	 * Correct colors <b>after<b> getTableCellRendererComponent is called
	 */
	public void correctColors(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column, Component component);

}
