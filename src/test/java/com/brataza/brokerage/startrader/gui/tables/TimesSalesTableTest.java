/*
 * Checks that Times and Sales, opened from a watchlist row whose code was typed without an
 * exchange, opens on the exchange that the row's pushed quotes report. Class setup skips headless
 * runs, logs in with market-data push and sets up the look and feel. The test types the code and
 * waits for the pushed exchange. It then registers and activates the watchlist, selects its row,
 * runs the action and polls the active panel.
 */
package com.brataza.brokerage.startrader.gui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;


import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.actions.AddTimesSalesWithNameTableAction;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;
import com.brataza.lib.osgi.utilities.OSGiServices;

/**
 * Times and sales opened from a watchlist row ("Times and Sales zum Wertpapier"), logged in with
 * market-data push against the stand-in servers: for a typed code it opens at the exchange the
 * row's quotes come from.
 */
public class TimesSalesTableTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.subscribe("push:PUSH-PAKET"); // market-data push, paid for by the test
		StandInProgram.loggedIn();
		ATLookAndFeel.init(new ATLookAndFeelColorsSet(null), "DE", null); // as Application.start does
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void timesAndSalesOfAWatchlistRowOpensAtTheRowsSecurityAndExchange() throws Exception {
		WatchlistTable watchlist = onEventThread(() -> WatchlistTable.createWatchlistTable(null, null, "Test"));
		onEventThread(() -> {
			watchlist.getWatchlistTableModel().setValueAt("A0TST1", 0, WatchlistTableModel.CODE); // typed, no exchange
			return null;
		});
		// One 10-second deadline covers both waits below. When it runs out, the loops simply stop
		// and the final assertion reports what was last seen.
		long end = System.currentTimeMillis() + 10000;
		// Polled off the event thread every 50 ms while the row's pushed exchange is still empty.
		while (CSValueHelper.checkForEmpty(watchlist.getWatchlistTableModel().getKeyContainerAt(0).getPushedStockExchange())
				&& System.currentTimeMillis() < end) {
			Thread.sleep(50); // until the row's quotes arrive
		}
		IPanelManager panels = OSGiServices.get(IPanelManager.class);
		AddTimesSalesWithNameTableAction action = new AddTimesSalesWithNameTableAction();
		onEventThread(() -> {
			// The watchlist is registered, made the active panel and has its row selected before
			// canPerform is checked, as the program has them when the user picks the action.
			panels.registerPanel(watchlist);
			panels.activatePanel(watchlist);
			watchlist.getTable().setRowSelectionInterval(0, 0);
			assertTrue(action.canPerform());
			action.actionPerformed(new ActionEvent(watchlist.getTable(), ActionEvent.ACTION_PERFORMED, ""));
			return null;
		});
		String shown = null;
		// Each check reads the active panel on the event thread and builds "code/exchange" only
		// when that panel is a TimesSalesTable, otherwise null. The loop therefore also waits for
		// the new panel to become active.
		while (!"A0TST1/GER".equals(shown = onEventThread(() -> panels.getActivePanel() instanceof TimesSalesTable
				? ((TimesSalesTable) panels.getActivePanel()).getSecurityCode() + "/" + ((TimesSalesTable) panels.getActivePanel()).getStockExchangeID()
				: null)) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals("A0TST1/GER", shown);
	}
}
