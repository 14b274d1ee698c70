package com.brataza.brokerage.startrader.gui.panels;

import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import mdgserver.MdgServer;

/**
 * Second level (order book depth), for a customer who bought the market-data push: a security at
 * an exchange the settings name for it opens its depth rows in the watchlist by a click on its
 * Status cell, and a bid the market-data stand-in pushes into its order book shows there and in
 * the security info panel.
 */
public class SecondLevelJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.subscribe("push:PUSH-PAKET"); // paid for by the test
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void aPushedBidShowsInTheWatchlistsDepthRowsAndInSecurityInfo() throws Exception {
		IQuoteKey key = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER");
		WatchlistTable table = onEventThread(() -> WatchlistTable.createWatchlistTable(null, null, "Test"));
		WatchlistTableModel model = table.getWatchlistTableModel();
		model.insertQuoteKeys(Arrays.asList(key), 0);
		waitUntil(() -> model.getValueAt(0, WatchlistTableModel.STATUS) == OrderController.SECOND_LEVEL_CLOSED);
		model.toggle2ndLevelExpansion(0); // as a click on the Status cell
		waitUntil(() -> "84,10".equals(text(model.getValueAt(1, WatchlistTableModel.BID))));

		SecurityInfoPanel info = onEventThread(() -> SecurityInfoPanel.createSecurityInfoPanel("Wertpapierinformation", "test"));
		onEventThread(() -> {
			info.setSecurity(key);
			return null;
		});
		MdgServer.main(new String[] { "-send", "-p", String.valueOf(StandInProgram.marketDataPort()),
				"prices/order_book_list?WKN=A0TST1", "1:BID=84.11" });
		waitUntil(() -> "84,11".equals(text(model.getValueAt(1, WatchlistTableModel.BID))));
		waitUntil(() -> contains(info.indicatorsOrderbookModel, "84,11"));
	}

	private static String text(Object value) {
		return value instanceof ICSValue ? ((ICSValue) value).getLocalizedValue() : null;
	}

	private static boolean contains(javax.swing.table.TableModel model, String text) {
		for (int row = 0; row < model.getRowCount(); row++) {
			for (int column = 0; column < model.getColumnCount(); column++) {
				if (text.equals(text(model.getValueAt(row, column)))) {
					return true;
				}
			}
		}
		return false;
	}
}
