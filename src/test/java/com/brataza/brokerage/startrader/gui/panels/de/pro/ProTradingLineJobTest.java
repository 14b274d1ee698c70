package com.brataza.brokerage.startrader.gui.panels.de.pro;

import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import javax.swing.table.TableCellEditor;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.controls.EnumerationComboBox;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.tables.OrderEditorTable;
import com.brataza.util.ClassResolver;

/**
 * The trading line of the PRO variant ("Handelszeile" of the Konto menu), logged in against the
 * stand-ins with the role granted by the test: its choices are edited in their cells, here the
 * order type (Art), which the line's order then has.
 */
public class ProTradingLineJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro(); // the PRO variant's account role, granted by the test
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void theOrderTypeIsChosenInItsCell() throws Exception {
		String orderType = onEventThread(() -> {
			TradingLinePanel line = ClassResolver.getObject(TradingLinePanel.class, new Object[] { "Handelszeile" },
					new Class[] { String.class });
			line.load("default"); // as the Konto menu's entry (PanelManager) loads a new panel
			OrderEditorTable table = (OrderEditorTable) line.getTable();
			int art = table.convertColumnIndexToView(0);
			// the editor of the Art cell, as editing the cell (a click) takes it
			TableCellEditor editor = table.getCellEditor(0, art);
			((EnumerationComboBox) editor.getTableCellEditorComponent(table, null, true, 0, art)).setSelectItemByValue("S");
			return table.getOrderDisplaySet().getOrder().getValue(0);
		});
		assertEquals("S", orderType);
	}
}
