package com.brataza.brokerage.startrader.gui.tables.configuration;

import static org.junit.Assert.assertTrue;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JTable;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.panels.ColorSelectionButton;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;

/**
 * A watchlist's colour settings, logged in: the panel builds its colour table, with the foreground and
 * background buttons in their rows.
 */
public class TableColorConfigurationPanelTest {

	@Test
	public void theColorTableShowsItsColorButtons() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.loggedIn();
		try {
			JTable colors = onEventThread(() -> {
				WatchlistTable watchlist = WatchlistTable.createWatchlistTable(null, null, "Farben");
				watchlist.getTable().initColorConfig(watchlist); // as the settings dialog prepares a table's colours
				TableColorConfiguration<WatchlistTable> configuration = new TableColorConfiguration<WatchlistTable>(watchlist);
				return StandInProgram.findComponent((Container) configuration.activate(configuration.getConfigurationSettings()), JTable.class);
			});
			for (int row = 2; row <= 3; row++) {
				// Copies the loop variable, since the lambda below may only capture an effectively
				// final variable.
				int buttonRow = row;
				// Rendering happens on the event thread, like the panel's construction.
				assertTrue(onEventThread(() -> colors.prepareRenderer(colors.getCellRenderer(buttonRow, 0), buttonRow, 0)) instanceof ColorSelectionButton);
			}
		} finally {
			// Runs in finally, so a failed assertion still stops the servers started by the login.
			StandInProgram.stopServers();
		}
	}
}
