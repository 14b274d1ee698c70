/*
 * Shows a data table in a scroll pane with a one-column table of row titles beside it, both fed by
 * one RowTableModel. The two tables share a selection model, so a row selected in one is selected
 * in the other. recalcRowHeaderWidth renders the header cells to size the header column and a
 * common row height, and runs again whenever headers or fonts change. Arrow keys move focus
 * between the header and the data column next to it. Mirroring swaps the header's side and, with
 * it, which keys and which data column are used.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.tables.MirroredScrollPaneLayout;
import com.brataza.brokerage.startrader.gui.tables.RowHeaderListener;
import com.brataza.brokerage.startrader.gui.tables.RowTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.FontCorrectionTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneLayout;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class RowHeaderTable extends JScrollPane implements RowHeaderListener {
  RowTableModel tableModel;
  RowHeaderModel headerTableModel;
  JTable headerTable;
  JTable table;

  /**
   * Moves focus across the seam between header and body: from the header's selected row into the
   * edge data column, and from that column back into the header.
   */
  KeyListener navigation = new KeyAdapter() {
    @Override
    public void keyPressed(final KeyEvent e) {
      if(e.isConsumed()) return;
      
      int dataSelectionColumn;
      int dataKey;
      int headerKey;
      
      // Unmirrored, the header sits on the left, so Right in the header selects column 0 of the
      // same row and Left in column 0 returns. Mirrored, the edge column is the last one and the
      // keys are reversed.
      if(mirrored) {
        dataSelectionColumn = table.getColumnCount() - 1;
        dataKey = KeyEvent.VK_RIGHT;
        headerKey = KeyEvent.VK_LEFT;
      } else {
        dataSelectionColumn = 0;
        dataKey = KeyEvent.VK_LEFT;
        headerKey = KeyEvent.VK_RIGHT;
      }
      
      if(e.getSource() == headerTable) {
        if(e.getKeyCode() == headerKey && headerTable.getSelectedRow() >= 0) {
          int r = headerTable.getSelectedRow();
          // The row index carries over unchanged because the header model's row count and rows
          // follow the data model.
          table.setRowSelectionInterval(r, r);
          table.setColumnSelectionInterval(dataSelectionColumn, dataSelectionColumn);
          table.requestFocus();
          e.consume();
        }
      } else {
        // This acts only when the selection is in the edge column, so the same key elsewhere in
        // the body still moves between cells as usual.
        if(e.getKeyCode() == dataKey && table.getSelectedColumn() == dataSelectionColumn
            && table.getSelectedRow() >= 0) {
          int r = table.getSelectedRow();
          headerTable.setRowSelectionInterval(r, r);
          headerTable.requestFocus();
          e.consume();
        }
      }
    }
  };
  
  public void setHeaderFont(Font font) {
    headerTable.setFont(font);
    // A new font changes rendered cell sizes, so the header width and the shared row height are
    // recomputed.
    rowHeadersChanged();
    headerTable.repaint();
  }

  public void setBodyFont(Font font) {
    table.setFont(font);
    rowHeadersChanged();
    repaint();
  }
  
  /**
   * A single column whose title, values and row count are all read from the shared RowTableModel.
   */
  class RowHeaderModel extends AbstractTableModel {
    public int getColumnCount() {
      return 1;
    }

    public String getColumnName(int col) {
      return tableModel.getRowHeaderTitle();
    }

    public Object getValueAt(int row, int col) {
      return tableModel.getRowHeader(row);
    }

    public int getRowCount() {
      return tableModel.getRowCount();
    }
  }

  public RowHeaderTable(JTable table, RowTableModel model) {
    FontCorrectionTableCellRenderer.addFontProxy(table);
    table.setModel(model);
    tableModel = model;
    this.table = table;
    this.table.setFocusable(true);
    table.setShowHorizontalLines(false);
    headerTableModel = new RowHeaderModel();
    // The header is skipped by focus traversal and is reached with arrow keys; its cells are
    // centred and use the control text colour.
    headerTable = new JTable(headerTableModel) {
      public boolean isFocusTraversable() {
        return false;
      }

      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component result = super.prepareRenderer(renderer, row, column);
        if(result instanceof JLabel) {
          ((JLabel)result).setHorizontalAlignment(JLabel.CENTER);
          result.setForeground(UIManager.getColor("controlText"));
        }

        return result;
      }
    };

    headerTable.addKeyListener(navigation);
    table.addKeyListener(navigation);

    model.addTableHeaderListener(this);
    // With one selection model, selecting a row in either table highlights it in both.
    table.setSelectionModel(headerTable.getSelectionModel());
    headerTable.setBackground(table.getTableHeader().getBackground());
    headerTable.setForeground(table.getTableHeader().getForeground());
    setViewportView(table);
    setRowHeaderView(headerTable);
    recalcRowHeaderWidth();

    setOpaque(false);
    getViewport().setOpaque(false);
    getRowHeader().setOpaque(false);
    
    recalcRowHeaderWidth();
  }

  public void rowHeadersChanged() {
    recalcRowHeaderWidth();
  }

  boolean mirrored = false;

  /**
   * Is not really mirror, just exchanges header with the body
   */
  public void mirrorRowHeaders(boolean mirror) {
    // The layout is rebuilt only on a real change. syncWithScrollPane hands the new layout the
    // existing viewport, row header and scroll bars.
    if(mirrored != mirror) {
      mirrored = mirror;
      ScrollPaneLayout layout = mirror ? new MirroredScrollPaneLayout() : new ScrollPaneLayout();
      setLayout(layout);
      layout.syncWithScrollPane(this);
      validate();
    }
  }

  public void setHeaderRenderer(TableCellRenderer renderer) {
    headerTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
  }

  public boolean isMirrored() {
    return mirrored;
  }

  /**
   * Caps how many rows the preferred viewport height allows for.
   */
  public int getMaxVisibleLines() {
    return 10;
  }

  public JTable getTable() {
    return table;
  }

  public JTable getHeaderTable() {
    return headerTable;
  }

  public RowTableModel getTableModel() {
    return tableModel;
  }

  public TableModel getHeaderTableModel() {
    return headerTableModel;
  }

  /**
   * Width comes from the widest rendered header cell. Height is the tallest cell among the header
   * and data column 0, with data values drawn through the header's renderer and starting at 1.
   */
  public int recalcRowHeaderWidth() {
    int width = 0;
    int height = 1;
    int len = headerTableModel.getRowCount();
    for(int i = 0; i < len; i++) {
      Object o = headerTableModel.getValueAt(i, 0);
      if(o != null) {
        TableCellRenderer renderer = headerTable.getCellRenderer(i, 0);
        boolean focus = headerTable.hasFocus();
        boolean selected = headerTable.isRowSelected(i);
        
        Component c = renderer.getTableCellRendererComponent(headerTable, o, selected,
                                                             selected && focus, i, 0);
        if(c != null) {
          width = Math.max(c.getPreferredSize().width, width);
          height = Math.max(c.getPreferredSize().height, height);
        }
      }

      o = tableModel.getValueAt(i, 0);
      if(o != null) {
        TableCellRenderer renderer = headerTable.getCellRenderer(i, 0);
        boolean focus = headerTable.hasFocus();
        boolean selected = headerTable.isRowSelected(i);
        
        Component c = renderer.getTableCellRendererComponent(headerTable, o, selected,
                                                             selected && focus, i, 0);
        if(c != null) {
          height = Math.max(c.getPreferredSize().height, height);
        }
      }
    }

    // With a column margin of 1, a widest cell of 40 gives 43, while 20 gives 23, which is raised
    // to the 32 minimum.
    width += headerTable.getColumnModel().getColumnMargin() + 2;
    width = Math.max(32, width);

    getRowHeader().setPreferredSize(new Dimension(width, 0));
    headerTable.setPreferredScrollableViewportSize(new Dimension(width, 0));
    // Makes the header table reload its values and title after the resize.
    headerTableModel.fireTableDataChanged();

    // With 25 rows and a row height of 18, 10 rows count, so the viewport asks for 180 pixels and
    // the method returns 198, one extra row height.
    int maxRowNumber = Math.min(getMaxVisibleLines(), tableModel.getRowCount());

    table.setRowHeight(height);
    headerTable.setRowHeight(height);

    int h = table.getRowHeight() * maxRowNumber;
    table.setPreferredScrollableViewportSize(new Dimension(table.
                                                           getColumnModel().getTotalColumnWidth(),
                                                           h));
    return h + height;
  }

  public boolean isFocusTraversable() {
    return false;
  }
}
