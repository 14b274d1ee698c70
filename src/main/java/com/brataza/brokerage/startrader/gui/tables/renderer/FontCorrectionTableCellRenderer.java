package com.brataza.brokerage.startrader.gui.tables.renderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Stands in front of the default renderer of a table header and draws the header cells with a
 * font of its own, so that the header follows the label font of the panel (see
 * {@link #addFontProxy(JTable)}). Without a font of its own the header keeps the font of the
 * renderer it stands for.
 */
public class FontCorrectionTableCellRenderer implements TableCellRenderer {

	protected TableCellRenderer delegate;

	protected Font font = null;

	public FontCorrectionTableCellRenderer(TableCellRenderer delegate) {
		this.delegate = delegate;
	}

	/**
	 * Puts a proxy in front of the header's default renderer of the table; a table without header
	 * or with a proxy already is left as it is.
	 */
	public static void addFontProxy(JTable table) {
		JTableHeader header = table.getTableHeader();
		if (header == null) {
			return;
		}
		TableCellRenderer renderer = header.getDefaultRenderer();
		if (renderer != null && !(renderer instanceof FontCorrectionTableCellRenderer)) {
			header.setDefaultRenderer(new FontCorrectionTableCellRenderer(renderer));
		}
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (font != null) {
			component.setFont(font);
		}
		return component;
	}
}
