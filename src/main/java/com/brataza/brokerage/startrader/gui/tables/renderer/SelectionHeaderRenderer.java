package com.brataza.brokerage.startrader.gui.tables.renderer;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Renders the header of a order table to include a select all checkbox.
 */
public class SelectionHeaderRenderer extends MouseAdapter implements TableCellRenderer, ListSelectionListener{

  /** the header check box to draw */
  JCheckBox checkBox = new JCheckBox();

  /** Backend table reference. */
  JTable table;

  /** Flag indicating if all rows are selected. */
  boolean allSelected = false;


  /**
   * Construction. Creates a new <code>SelectionHeaderRenderer</code> for the given table.
   */
  public SelectionHeaderRenderer(JTable table) {
    this.table = table;
    checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    checkBox.setOpaque(false);
    checkBox.setMargin(new Insets(0, 0, 0, 0));
    // Listens to the selection model present at construction time and to the header present then,
    // so header clicks and selection changes keep the checkbox in sync.
    table.getSelectionModel().addListSelectionListener(this);
    table.getTableHeader().addMouseListener(this);
  }

  /**
   * Called when the header was clicked. Selects the whole table or unselects the whole table depending on the current selection state.
   */
  public void mouseClicked(MouseEvent e){
    TableColumnModel columnModel = table.getColumnModel();
    // Returns -1 when the click lies right of the last column; such clicks are ignored.
    int viewColumn = columnModel.getColumnIndexAtX(e.getX());
    if(viewColumn >= 0){
      TableColumn column = columnModel.getColumn(viewColumn);
      // The select-all column is recognised by model index -1, since it has no model column behind
      // it.
      if(column != null && column.getModelIndex() == -1){
        // Toggles from the cached flag, which valueChanged keeps current, rather than rescanning
        // every row.
        if(allSelected)
          table.clearSelection();
        else
          table.selectAll();
      }
    }
  }

  /**
   * Called when the selection state changed.
   */
  public void valueChanged(ListSelectionEvent e){
    JTableHeader header = table.getTableHeader();
    if(header == null)
      return;
    // The event range spans the changed rows but may include rows whose state did not change, so
    // the whole range is checked.
    int startIndex = e.getFirstIndex();
    int endIndex = e.getLastIndex();
    ListSelectionModel listSelectionModel = table.getSelectionModel();
    if(allSelected){
      // While all rows were selected, any unselected row in the changed range clears the flag.
      if(isRangeSelected(listSelectionModel, startIndex, endIndex))
        return;
      allSelected = false;
      repaintHeader(header);
    } else if(isRangeSelected(listSelectionModel, startIndex, endIndex)){
      // Check the entire column
      if(isRangeSelected(listSelectionModel, 0, startIndex) && isRangeSelected(listSelectionModel, endIndex, table.getRowCount() - 1)){
        // The flag is set only when the rows before and after the changed range are selected as
        // well.
        allSelected = true;
        repaintHeader(header);
      }
    }
  }

  /**
   * Checks if the selection model has the given range selected.
   * 
   * @param listSelectionModel
   *          the selection model
   * @param startIndex
   *          the start of the range
   * @param endIndex
   *          the end of the range
   * @return true, if all rows are selected in the given range.
   */
  private boolean isRangeSelected(ListSelectionModel listSelectionModel, int startIndex, int endIndex){
    // A range with start greater than end counts as fully selected, e.g. endIndex..-1 on an empty
    // table.
    for(int i = startIndex; i <= endIndex; i++){
      if(!listSelectionModel.isSelectedIndex(i))
        return false;
    }
    return true;
  }

  /**
   * Repaints the header.
   * 
   * @param header
   *          the header of the table
   */
  private void repaintHeader(JTableHeader header){
    // Repaint only the cell of the select all checkbox
    int x = 0;
    // Sums column widths in view order to find the x offset of the select-all column; if none has
    // model index -1, the whole header is repainted.
    Enumeration columns = table.getColumnModel().getColumns();
    while(columns.hasMoreElements()){
      TableColumn column = (TableColumn)columns.nextElement();
      if(column.getModelIndex() == -1){
        header.repaint(x, 0, column.getWidth(), header.getHeight());
        return;
      }
      x += column.getWidth();
    }
    header.repaint();
  }

  /**
   * TableCellRenderer implementation.
   * 
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col){

    // One checkbox instance is shared for every header paint, so its state is reset on each call.
    checkBox.setSelected(allSelected);
    return checkBox;
  }
}
