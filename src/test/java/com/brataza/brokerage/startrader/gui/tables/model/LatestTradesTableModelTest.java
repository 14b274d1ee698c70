package com.brataza.brokerage.startrader.gui.tables.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The latest trades of a security, newest first and at most 1000: the rows the table is told of
 * stay the rows the model holds, also when the oldest one makes room for a new trade.
 */
public class LatestTradesTableModelTest {

	@Test
	public void theTableIsToldOfEachRowAddedAndDropped() {
		LatestTradesTableModel model = new LatestTradesTableModel(new Object[][] { { "0", "Zeit" }, { "1", "Volumen" }, { "2", "Kurs" } });
		int[] told = new int[1];
		// INSERT is 1 and DELETE -1, an update changes no count
		model.addTableModelListener(e -> told[0] += e.getType() * (e.getLastRow() - e.getFirstRow() + 1));
		for (int trade = 0; trade <= 1000; trade++) {
			model.addRow(new String[] { "09:00:00", "100", "84.12" });
		}
		assertEquals(model.getRowCount(), told[0]);
	}
}
