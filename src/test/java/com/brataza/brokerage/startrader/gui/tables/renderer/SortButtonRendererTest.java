package com.brataza.brokerage.startrader.gui.tables.renderer;

import static org.junit.Assert.assertEquals;

import java.awt.FontMetrics;

import javax.swing.JTable;

import org.junit.Test;

import com.brataza.util.nls.NLS;

/**
 * A column header too narrow for its text and without a short text (".short" key) shows its own
 * text cut to fit, not the missing short key (seen in the PRO P&amp;L table: "Profit" for Börse).
 */
public class SortButtonRendererTest {

	@Test
	public void headerWithoutShortTextFallsBackToItsText() {
		NLS.setResourceFilename("com/brataza/brokerage/startrader/businessmodel/TextResources");
		NLS.initNLS(SortButtonRenderer.class.getClassLoader());
		SortButtonRenderer renderer = new SortButtonRenderer(false);
		renderer.getTableCellRendererComponent(new JTable(1, 1), "ProfitLoss.position.stockexchange", false, false, -1, 0);
		assertEquals("B\u00f6rse", renderer.getShortText());
	}

	/** A header text with an umlaut that fits its column is shown whole, not cut. */
	@Test
	public void headerWithUmlautThatFitsIsNotCut() {
		NLS.setResourceFilename("com/brataza/brokerage/startrader/businessmodel/TextResources");
		NLS.initNLS(SortButtonRenderer.class.getClassLoader());
		SortButtonRenderer renderer = new SortButtonRenderer(false);
		renderer.getTableCellRendererComponent(new JTable(1, 1), "ProfitLoss.position.stockexchange", false, false, -1, 0);
		FontMetrics metrics = renderer.getFontMetrics(renderer.getFont());
		assertEquals("B\u00f6rse", renderer.getText(metrics.stringWidth("B\u00f6rse") + 6, metrics));
	}
}
