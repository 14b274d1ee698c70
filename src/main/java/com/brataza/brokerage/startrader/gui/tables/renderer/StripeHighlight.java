package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.HighlightUtils;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the stripe highlights.
 */
public class StripeHighlight extends DefaultTableHighlight {

  /**
   * Checks if the highlight has to be applied.
   * 
   * @see com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight#hasHighlights(javax.swing.JTable, java.lang.Object, int, int, boolean)
   */
  public boolean hasHighlights(JTable table, Object value, int row, int column, boolean selected){
    // Striping applies to every cell, so this highlight always runs.
    return true;
  }

  /**
   * Set the correct background color for stripe rows.
   * 
   * @see com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight#renderHighlight(javax.swing.JTable, javax.swing.table.TableCellRenderer, java.awt.Component, java.lang.Object, boolean, int, int)
   */
  public Component renderHighlight(JTable table, TableCellRenderer rendererComponent, Component cell, Object value, boolean selected, int row, int column){
    // Opaque so the stripe background set below is actually painted.
    if(cell instanceof JComponent)
      ((JComponent)cell).setOpaque(true);

    boolean isStripedRow = isStripedRow(row);

    // The table must be a StartraderTable, otherwise this cast fails.
    StartraderTable startraderTable = (StartraderTable)table;
    BaseTableColorColumnModel colorModel = (startraderTable).getColumnColorModel();

    // Background color for selected cells
    if(selected && startraderTable.isTableSelectionVisible()){
      // Selected colours apply only while the table shows its selection; otherwise the cell gets
      // the unselected stripe colour of its model column.
      HighlightUtils.setSelectedStripeColor(cell, isStripedRow, colorModel);
    } else{
      // Background color for non selected cells
      HighlightUtils.setUnselectedStripeColor(cell, table.getColumnModel().getColumn(column).getModelIndex(), isStripedRow, colorModel);
    }

    // The corrections run after the background is set, so they see the striped cell.
    checkRendererCorrection(table, rendererComponent, cell, value, selected, row, column);
    checkPushValueCorrection(value, cell);

    return cell;
  }

  /**
   * Checks if an odd or an even row is meant. Here is no reordering
   * implemented, so an internal real model index is not necessary.
   * 
   * @param row
   *          the view row to render
   * @return true, if it is an odd (striped) row. false, if it is an even row.
   */
  protected boolean isStripedRow(int row){
    // Uses the view row: row 0 is plain, row 1 striped, so stripes keep alternating after sorting.
    return (row & 1) != 0;
  }
}
