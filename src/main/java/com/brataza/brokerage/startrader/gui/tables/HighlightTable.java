package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.HighlightRenderer;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.IHighlightRenderer;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table subclass for displaying the StartraderTableCellRendererComponent
 */
public class HighlightTable extends JTable {

  /**
   * One renderer instance serves all cells.
   */
  protected IHighlightRenderer highlightRenderer = new HighlightRenderer();

  /** @see javax.swing.JTable#JTable() */
  public HighlightTable() {
    super();
  }

  /** @see javax.swing.JTable#JTable(javax.swing.table.TableModel) */
  public HighlightTable(TableModel model) {
    super(model);
  }

  /** @see javax.swing.JTable#JTable(javax.swing.table.TableModel, javax.swing.table.TableColumnModel) */
  public HighlightTable(TableModel model, TableColumnModel columnModel) {
    super(model, columnModel);
  }

  /** @see javax.swing.JTable#getCellRenderer(int, int) */
  public TableCellRenderer getCellRenderer(int row, int column) {
    // Every cell uses the highlight renderer whatever its row, column or class, so column
    // renderers are bypassed.
    return highlightRenderer;
  }

  public IHighlightRenderer getHighlightRenderer() {
    return highlightRenderer;
  }

  public void setHighlightRenderer(IHighlightRenderer renderer) {
    // Existing highlights are copied to the new renderer before the swap so they are not lost.
    highlightRenderer.copyHighlightsTo(renderer);
    highlightRenderer = renderer;
  }

  /**
   * After editing a cell this method will be called to remove the editor.
   * The table then requests the focus again.
   */
  public void removeEditor() {
    super.removeEditor();
    // Gives focus back to the table once editing ends.
    requestFocus();
  }

}
