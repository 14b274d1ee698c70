package com.brataza.brokerage.startrader.gui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.core.GraphicalTradingConfig;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.panels.chart.IChartsMenu;
import com.brataza.brokerage.startrader.gui.panels.de.GraphicalTradingOrderDefaultsEditorDE;
import com.brataza.brokerage.startrader.gui.tables.de.AllStockExchangesToWKNTableDE;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.impl.core.clientcore.csvalues.base.BaseAbstractCSValue;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.MdalConfig;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertChangedEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertListener;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSAlertLimit;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityScheduledAmountDE;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.sound.SoundManager;
import com.brataza.util.ClassResolver;

import mdgserver.MdgServer;

/**
 * Jobs that rest on the shipped settings, in the program started as with -c DE and logged in
 * against the stand-ins with the market-data push and the charts bought by the test: an alert
 * limit typed into the watchlist's limit column (offered by its default setup) fires on a pushed
 * price; the order book's setup shows an order's WKN and limit; all exchanges of a security open
 * with those of the default setup; the chart presets, the times-and-sales resolution and the
 * sounds are there; a depot sale's amount verifies; the depot's setup offers the pushed price and
 * Verkaufbar.
 */
public class ShippedSetupsJobsTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.subscribe("push:PUSH-PAKET", "chart:CHART-PAKET"); // paid for by the test
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void anAlertLimitTypedIntoTheWatchlistFiresOnAPushedPrice() throws Exception {
		send("84.12");
		WatchlistTable table = onEventThread(() -> WatchlistTable.createWatchlistTable(null, null, "Alarm"));
		WatchlistTableModel model = table.getWatchlistTableModel();
		model.insertQuoteKeys(Arrays.asList(OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER")), 0);
		for (int column : new int[] { WatchlistTableModel.STOCKID, WatchlistTableModel.STATUS, WatchlistTableModel.HIGH_ALERT }) {
			assertNotNull("offered column " + column, table.getDefaultConfigObject().getElementByModelIndex(column));
		}
		waitUntil(() -> model.isCellEditable(0, WatchlistTableModel.HIGH_ALERT));
		BaseAbstractCSValue limit = (BaseAbstractCSValue) OSGiServices.get(ICSValueFactory.class).get(ICSAlertLimit.class);
		assertTrue(limit.getContinuedInputChecker().checkContinuedInput("85,00"));

		// the first limit makes the alert, which takes it as active once it has the price
		IAlert alert = typeHighLimit(model, "85,00");
		waitUntil(() -> alert.getLastQuote() != null);
		typeHighLimit(model, "85,00");
		assertTrue(alert.getHigh().isActive());
		CopyOnWriteArrayList<IAlertEvent> fired = new CopyOnWriteArrayList<IAlertEvent>();
		alert.addAlertListener(new IAlertListener() {
			public void alertTriggered(IAlertEvent event) {
				fired.add(event);
			}

			public void alertAttributeChanged(IAlertChangedEvent event) {
			}
		});
		send("85.10");
		waitUntil(() -> !fired.isEmpty());
		assertEquals("85,10", fired.get(0).getTrigger().getLocalizedValue());
	}

	@Test
	public void theOrderBookSetupShowsWknAndLimitOfAnOrder() throws Exception {
		IAccount account = ((IAccountServiceDE) OSGiServices.get(IAccountService.class)).getRootAccountDestination().getAccount();
		@SuppressWarnings("unchecked")
		IOrderInfoService<IOrder> orders = OSGiServices.get(IOrderInfoService.class);
		IOrder order = null;
		for (IEventEntry<IOrder> entry : orders.getEntries(account.getDepot().getNumber(), true).getEntries()) {
			if ("100002".equals(entry.getPayload().getOrderNo().getSystemValue())) {
				order = entry.getPayload(); // limit order for A0TST1 at 80.00
			}
		}
		NodeList columns = OSGiServices.get(IConfigurationService.class).getElement("configuration.templates.default.OrderInfoTable")
				.getElementsByTagName("COLUMN");
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < columns.getLength(); i++) {
			int column = Integer.parseInt(((Element) columns.item(i)).getAttribute("index"));
			shown.add(String.valueOf(OSGiServices.get(GuiMapper.class).getValueByColumn(order, column)));
		}
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("A0TST1", "80,00")));
	}

	@Test
	public void allExchangesOfASecurityAreThoseOfTheDefaultSetup() throws Exception {
		AllStockExchangesToWKNTableDE table = onEventThread(() -> {
			AllStockExchangesToWKNTableDE panel = new AllStockExchangesToWKNTableDE("Alle");
			panel.load((Element) null); // the default setup, as a new panel is loaded
			return panel;
		});
		table.loadQuoteKeys("A0TST1");
		WatchlistTableModel model = table.getWatchlistTableModel();
		waitUntil(() -> model.getRowCount() > 1);
		assertEquals("FRA", model.getFirstLevelKeyAt(0).getStockExchange().getSystemValue());
		assertEquals("GER", model.getFirstLevelKeyAt(1).getStockExchange().getSystemValue());
	}

	@Test
	public void chartPresetsTimesAndSalesResolutionSoundsAndDepotSaleAmountAreUsable() throws Exception {
		IChartsMenu charts = onEventThread(() -> new IChartsMenu());
		assertTrue(charts.isVisible());
		assertEquals(4, Arrays.stream(charts.getChartActions()).filter(a -> a != null).count());

		assertEquals(OSGiServices.get(IConfigurationService.class).getString("push.intradaylist.resolution"),
				MdalConfig.getInstance().getIntradayListResolution());
		assertTrue(OSGiServices.get(SoundManager.class).getSoundList().containsAll(
				Arrays.asList(SoundManager.HIGH_LIMIT_SOUND, SoundManager.LOW_LIMIT_SOUND, SoundManager.ORDER_PUSH_SOUND)));

		((BaseAbstractCSValue) OSGiServices.get(ICSValueFactory.class).get(ICSSecurityScheduledAmountDE.class, "100")).verify();
	}

	@Test
	public void theDepotSetupOffersThePushedPrice() throws Exception {
		DepotTable table = onEventThread(() -> ClassResolver.getObject(DepotTable.class, new Object[] { null }, new Class<?>[] { String.class }));
		for (int column : new int[] { 7, 6 }) { // Echtzeitkurs, Verkaufbar
			assertNotNull("offered column " + column, table.getDefaultConfigObject().getElementByModelIndex(column));
		}
	}

	@Test
	public void graphicalTradingOrderDefaultsOpenWithTheShippedValidityType() throws Exception {
		onEventThread(() -> new GraphicalTradingOrderDefaultsEditorDE());
		assertEquals("none", GraphicalTradingConfig.getInstance().getValidityDateType());
	}

	/** Types a high alert limit into the watchlist's first row, as its cell editor hands it on. */
	private static IAlert typeHighLimit(WatchlistTableModel model, String limit) throws Exception {
		onEventThread(() -> {
			model.setValueAt(limit, 0, WatchlistTableModel.HIGH_ALERT);
			return null;
		});
		return OSGiServices.get(IAlertManager.class).getAlert(model.getFirstLevelKeyAt(0));
	}

	/** A last price of A0TST1, sent to the market-data stand-in. */
	private static void send(String price) throws Exception {
		MdgServer.main(new String[] { "-send", "-p", String.valueOf(StandInProgram.marketDataPort()), "WKN=A0TST1", "PRICE=" + price });
	}
}
