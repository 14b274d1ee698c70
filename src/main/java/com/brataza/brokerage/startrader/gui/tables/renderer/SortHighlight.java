package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * When sorting the rows are not in the original order, which means all selection
 * and rendering are done on view basis while the actual model can be anywhere
 * row-wise. This highlight applies the mapping of the sorting and enables the
 * highlights on the actual model rows.
 */
public class SortHighlight implements Highlight{

  /** <code>SortModelMapper</code> implement the actual mapping object */
  SortModelMapper modelMapper;

  /** <code>Highlight</code> which should be decorated */
  Highlight highlight;

  /**
   * Construction.
   * 
   * @param highlight
   *          the highlight to decorate
   * @param mapper
   *          the mapper for view to model mapping.
   */
  public SortHighlight(Highlight highlight, SortModelMapper mapper){
    // Neither argument is checked; a null fails on the first render call.
    this.highlight = highlight;
    this.modelMapper = mapper;
  }

  /**
   * @see com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight#hasHighlights
   */
  public boolean hasHighlights(JTable table, Object value, int row, int column, boolean selected){
    // Only the row is mapped from view to model; the column is passed on unchanged.
    return highlight.hasHighlights(table, value, modelMapper.mapToRealModelIndex(row), column, selected);
  }

  /**
   * @see com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight#renderHighlight(javax.swing.JTable,
   *      javax.swing.table.TableCellRenderer, java.awt.Component, java.lang.Object,
   *      boolean, int, int)
   */
  public Component renderHighlight(JTable table, TableCellRenderer renderer, Component cell, Object value, boolean selected, int row, int column){
    // The decorated highlight receives the model row, so it colours by data, not by view position.
    return highlight.renderHighlight(table, renderer, cell, value, selected, modelMapper.mapToRealModelIndex(row), column);
  }
}
