/*
 * Wraps a table's ordinary cell rendering with up to four highlight rules. Each call first finds
 * the cell's own renderer and lets it build the component. It then offers that component to the
 * top-level, cell, row and table highlights in that order. The first rule whose hasHighlights
 * answers true restyles and returns the component; if none does, the unchanged component is
 * returned. setHighlight fills the slots, and copyHighlightsTo hands the same rule objects to
 * another renderer.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.highlights;

import com.brataza.brokerage.startrader.gui.tables.renderer.ErrorRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HighlightRenderer implements IHighlightRenderer {

	static Logger logger = Logger.getLogger(HighlightRenderer.class.getName());
	
	Highlight cellHighlight = null;
	Highlight rowHighlight = null;
	Highlight tableHighlight = null;
	/**
	 * Only the top-level slot starts filled, so pushed values are colored by trend unless
	 * setHighlight replaces or clears it.
	 */
	Highlight topLevelHighlight = new PushValueHighlight(new DefaultPushHighlightConfiguration());
	 
	/**
	 * Set anew on each rendering call and exposed to subclasses through getCurrentRenderer.
	 */
	private TableCellRenderer currentRenderer = null;
	
	@Override
	public void setHighlight(int level, Highlight highlight) { 		
		switch (level) {
		case TABLE:
			tableHighlight = highlight;
			break;
		case ROW:
			rowHighlight = highlight;
			break;
		case CELL:
			cellHighlight = highlight;
			break;
		case TOPLEVEL:
			topLevelHighlight = highlight;
			break;
		// Levels other than the four constants are ignored without notice.
		default:
			break;
				
		}
	}
		
	protected TableCellRenderer getCurrentRenderer() {
		return currentRenderer;
	}
	
	/**
	 * Picks the renderer in priority order. The column's own renderer comes first. For a CSValue
	 * cell it then uses an ErrorRenderer when the value reports an error, or else the value's own
	 * renderer. For any other value it uses the table default for the column class.
	 */
	public static TableCellRenderer getACellRenderer(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,int column) {
		Object cellRenderer = table.getColumnModel().getColumn(column).getCellRenderer();
		if(cellRenderer == null && value instanceof CSValue) {
			if (value instanceof ICSValue && ((ICSValue) value).hasError()) {
				cellRenderer = new ErrorRenderer();
			} else {	
				cellRenderer = ((CSValue) value).getCellRenderer();
			}
	}
	else if (cellRenderer == null) {
		cellRenderer = table.getDefaultRenderer(table.getColumnClass(column));					
	}
	
	if (cellRenderer == null) {
		logger.log(2,"Null delegate for column "+column);				
	}
	
	return (TableCellRenderer)cellRenderer;
	}		
		
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {	
		this.currentRenderer = getACellRenderer(table, value, isSelected, hasFocus, row, column);
		
		Component delegateComp = this.currentRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// hasHighlights receives this model index as its column, while renderHighlight receives
		// the view column.
		int modelIndex = table.getColumnModel().getColumn(column).getModelIndex();

		if(topLevelHighlight != null) {
			if (topLevelHighlight.hasHighlights(table, value, row, modelIndex, isSelected)) {
				return topLevelHighlight.renderHighlight(table, this.currentRenderer, delegateComp, value, isSelected, row, column);
			}
		}
		
		if(cellHighlight!=null) {
			if (cellHighlight.hasHighlights(table, value, row, modelIndex, isSelected)) {
				return cellHighlight.renderHighlight(table, this.currentRenderer, delegateComp, value, isSelected, row, column);
			}
		}
		
		if (rowHighlight != null) {
			if (rowHighlight.hasHighlights(table, value, row, modelIndex, isSelected)) {
				return rowHighlight.renderHighlight(table, this.currentRenderer, delegateComp, value, isSelected, row, column);
			}
		}
		
		if (tableHighlight != null) {
			if (tableHighlight.hasHighlights(table, value, row, modelIndex, isSelected)) {
				return tableHighlight.renderHighlight(table, this.currentRenderer, delegateComp, value, isSelected, row, column);
			}
		}
		
		return delegateComp;
	}
	
	@Override
	public void copyHighlightsTo(IHighlightRenderer clone) {		
		// Passes the same highlight objects, not copies of them.
		clone.setHighlight(TOPLEVEL,topLevelHighlight);
		clone.setHighlight(CELL,cellHighlight);
		clone.setHighlight(ROW, rowHighlight);
		clone.setHighlight(TABLE, tableHighlight);
	}
		
}
