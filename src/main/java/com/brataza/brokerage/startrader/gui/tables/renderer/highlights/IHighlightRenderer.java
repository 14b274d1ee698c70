package com.brataza.brokerage.startrader.gui.tables.renderer.highlights;

import javax.swing.table.TableCellRenderer;

/**
 * HighlightRenderer checks levels from TOPLEVEL down to TABLE.
 */
public interface IHighlightRenderer extends TableCellRenderer{
	/** Parameter for {@link #setHighlight} */
	public static final int TOPLEVEL=5;
	/** Parameter for {@link #setHighlight} */
	public static final int CELL=4;
	/** Parameter for {@link #setHighlight} */
	public static final int ROW=3;
	/** Parameter for {@link #setHighlight} */
	public static final int TABLE=2;
	
	public void setHighlight(final int level, final Highlight highlight);
	
	public void copyHighlightsTo(IHighlightRenderer clone);
}
