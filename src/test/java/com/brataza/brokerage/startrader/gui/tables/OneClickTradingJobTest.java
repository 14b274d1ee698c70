package com.brataza.brokerage.startrader.gui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseListener;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;

import mdgserver.MdgServer;

/**
 * One-click trading from the watchlist, in the program started as with -c DE (without its windows)
 * and logged in against the stand-ins with the market-data push bought by the test and a session
 * TAN: with one-click trading on and a tolerance of 1 %, a double click on a row's ask buys the
 * amount typed into the row's one-click amount column (offered by the watchlist's default setup)
 * at the ask plus the tolerance.
 */
public class OneClickTradingJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		// Skips, rather than fails, every test of the class on a headless machine.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.subscribe("push:PUSH-PAKET"); // paid for by the test
		StandInProgram.loggedIn();
		BusinessModel.getInstance().activateSessionTan(OSGiServices.get(ICSValueFactory.class).get(ICSOneTimeKey.class, "123456"));
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void aDoubleClickOnTheAskBuysTheRowsAmountAtTheAskPlusTheTolerance() throws Exception {
		IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
		config.setString(OneClickTradingData.TRADING_ACTIVATION_CONFIG_STRING, "true");
		config.setString(OneClickTradingData.TOLERANCE_TYPE_CONFIG_STRING, "P");
		// With tolerance type P and a value of 1, the limit is the ask raised by 1 %: 84.14 × 1.01
		// = 84.9814, which the order carries as 84.98, as checked at the end.
		config.setString(OneClickTradingData.PERCENTAGE_TOLERANCE_CONFIG_STRING, "1");
		config.setString(OneClickTradingData.TRADING_CONFIRM_CONFIG_STRING, "false"); // sent without the order's summary
		MdgServer.main(new String[] { "-send", "-p", String.valueOf(StandInProgram.marketDataPort()), "WKN=A0TST1", "ASK=84.14" });
		onEventThread(() -> ClassResolver.getObject(OrderEntryPanel.class, new Object[] { "8" }, new Class[] { String.class }));

		WatchlistTable table = onEventThread(() -> {
			WatchlistTable watchlist = WatchlistTable.createWatchlistTable(null, null, "Ein-Klick");
			watchlist.load((Element) null); // the default setup, as for a new watchlist
			return watchlist;
		});
		WatchlistTableModel model = table.getWatchlistTableModel();
		assertNotNull("one-click amount column offered", table.getDefaultConfigObject().getElementByModelIndex(WatchlistTableModel.OCT_QUANTITY));
		model.insertQuoteKeys(Arrays.asList(OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER")), 0);
		// String.valueOf turns a missing ask into "null", so the pattern waits until the ask cell
		// holds neither null nor an empty string.
		waitUntil(() -> model.isCellEditable(0, WatchlistTableModel.OCT_QUANTITY) && !String.valueOf(model.getValueAt(0, WatchlistTableModel.ASK)).matches("null|"));
		onEventThread(() -> {
			model.setValueAt("10", 0, WatchlistTableModel.OCT_QUANTITY);
			// Only listeners of type WatchlistCellClickListener are called, with a click count of
			// 2 on row 0. The ask's model index is converted to its view column because columns
			// can sit elsewhere in the view than in the model.
			for (MouseListener listener : table.getTable().getMouseListeners()) {
				if (listener instanceof WatchlistCellClickListener) {
					((WatchlistCellClickListener) listener).cellClicked(2, 0, table.getTable().convertColumnIndexToView(WatchlistTableModel.ASK), table.getTable());
				}
			}
			return null;
		});

		ICSDepotNo depot = ((IAccountServiceDE) OSGiServices.get(IAccountService.class)).getRootAccountDestination().getAccount().getDepot().getNumber();
		@SuppressWarnings("unchecked")
		IOrderInfoService<IOrder> orders = OSGiServices.get(IOrderInfoService.class);
		IOrder bought = null;
		// Polls the depot's order book every 100 ms for up to 10 s. The order is recognised by its
		// amount of "10", and the outer loop ends as soon as one is found.
		for (long end = System.currentTimeMillis() + 10000; bought == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
			for (IEventEntry<IOrder> entry : orders.getEntries(depot, true).getEntries()) {
				if ("10".equals(entry.getPayload().getAmount().getSystemValue())) {
					bought = entry.getPayload();
				}
			}
		}
		assertNotNull("the one-click order in the order book", bought);
		// Order type and limit are compared as one string, so a failure shows both system values
		// at once.
		assertEquals("B 84.98", bought.getOrderType().getSystemValue() + " " + bought.getLimitQuotation().getSystemValue());
	}
}
