package com.brataza.brokerage.startrader.gui.tables.renderer;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a table cell as a button with a fixed label, for cells that start an action when clicked
 * (see {@link com.brataza.brokerage.startrader.gui.tables.editors.ButtonTableCellEditor}).
 */
public class ButtonTableCellRenderer extends JButton implements TableCellRenderer {

  public ButtonTableCellRenderer(String label) {
    super(label);
    setMargin(new Insets(0, 2, 0, 2));
    setFocusPainted(false);
  }

  /**
   * The same button for every cell; the cell value is not shown.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setFont(table.getFont());
    return this;
  }
}
