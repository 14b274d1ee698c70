package com.brataza.brokerage.startrader.gui.actions.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brataza.brokerage.startrader.StandInProgram.findComponent;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.SecurityData;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeService;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.QuoteInfoDE;
import com.brataza.brokerage.startrader.gui.buttons.RefreshButton;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.de.OrderEntryPanelDE;
import com.brataza.brokerage.startrader.gui.tables.WatchlistCellClickListener;
import com.brataza.brokerage.startrader.gui.tables.de.QuoteTableDE;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.de.QuoteTableModelDE;
import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.de.IQuoteInfoDE;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.IUserConfiguration;

/**
 * Kurse aktualisieren of the Ordermaske that a watchlist double click fills, logged in against the
 * stand-ins with the quote panel shown and the settings' templates loaded as after the login: the
 * last price of A0TST1 at GER is asked for and shown; the actual quotes also give its day's high. A
 * second mask's quote table reads its headers as the first one's does. The name of a security whose
 * code changed again before the server named it stays the later security's.
 */
public class RefreshQuotesJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.loggedIn();
		ATLookAndFeel.init(new ATLookAndFeelColorsSet(null), "DE", null); // as Application.start does
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void theMaskADoubleClickFillsRefreshesItsQuotes() throws Exception {
		OSGiServices.get(IUserConfiguration.class).setPullKursPanelVisible(true); // Kursabfrage anzeigen
		IPanelManager panels = OSGiServices.get(IPanelManager.class);
		onEventThread(() -> { // the desk's Ordermaske, as the frame loads it
			panels.registerPanel(panels.createBasePanel(OrderEntryPanel.class.getName(), "8", null));
			return null;
		});
		panels.loadPanelsTemplates(); // as once the login has shown the frame
		WatchlistTable table = onEventThread(() -> {
			WatchlistTable watchlist = WatchlistTable.createWatchlistTable(null, null, "Kurse");
			watchlist.load((Element) null);
			return watchlist;
		});
		WatchlistTableModel model = table.getWatchlistTableModel();
		model.insertQuoteKeys(Arrays.asList(OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER")), 0);
		waitUntil(() -> model.getFirstLevelKeyAt(0) != null);

		onEventThread(() -> {
			panels.registerPanel(table); // a watchlist of the desk, pressed on its row
			panels.activatePanel(table);
			table.getTable().setRowSelectionInterval(0, 0);
			for (MouseListener listener : table.getTable().getMouseListeners()) {
				if (listener instanceof WatchlistCellClickListener) { // a double click on the row's name
					((WatchlistCellClickListener) listener).cellClicked(2, 0,
							table.getTable().convertColumnIndexToView(WatchlistTableModel.SECURITY_NAME), table.getTable());
				}
			}
			return null;
		});
		OrderEntryPanelDE mask = (OrderEntryPanelDE) OrderEntryPanel.getEntryPanel();
		waitUntil(() -> "A0TST1".equals(mask.getOrder().getValue(56)));
		onEventThread(() -> {
			findComponent(mask, RefreshButton.class).doClick(); // Kurse aktualisieren
			return null;
		});
		waitUntil(() -> {
			for (Object quote : OSGiServices.get(IQuoteManagerDE.class).getQuotes(mask.getFormularByType(1))) {
				IQuoteInfoDE info = (IQuoteInfoDE) quote;
				if ("GER".equals(info.getStockExchange().getID().getSystemValue()) && "84.12".equals(info.getQuote().getSystemValue())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void theActualQuotesGiveTheDaysHigh() throws Exception {
		ICSValueFactory values = OSGiServices.get(ICSValueFactory.class);
		IQuoteInfoDE quote = new QuoteInfoDE(values.get(ICSSecurityCode.class, "A0TST1"),
				OSGiServices.get(StockExchangeService.class).createStockExchange("GER", "GER"));
		((BusinessModelDE) BusinessModel.getInstance()).getActQuotes(Arrays.asList(quote), values.getCSValueObject(47), null);
		assertEquals("84.60", quote.getQuotationHigh().getSystemValue());
	}

	@Test
	public void aSecondMaskReadsItsQuoteHeadersAsTheFirstDoes() throws Exception {
		IPanelManager panels = OSGiServices.get(IPanelManager.class);
		QuoteTableDE[] quoteTables = onEventThread(() -> new QuoteTableDE[] { // two masks, as Konto > Ordermaske opens them
				findComponent((Container) panels.createBasePanel(OrderEntryPanel.class.getName(), "20", null), QuoteTableDE.class),
				findComponent((Container) panels.createBasePanel(OrderEntryPanel.class.getName(), "21", null), QuoteTableDE.class) });
		for (QuoteTableDE quoteTable : quoteTables) {
			assertEquals("Geld", quoteTable.getTableModel().getColumnName(QuoteTableModelDE.BID));
		}
	}

	@Test
	public void aNameAnsweredAfterTheSecurityChangedKeepsTheLaterSecuritysName() throws Exception {
		ICSValueFactory values = OSGiServices.get(ICSValueFactory.class);
		IQuoteManagerDE quotes = OSGiServices.get(IQuoteManagerDE.class);
		Object mask = new Object();
		quotes.initQuotesContainer(mask);
		quotes.setSecurity(mask, values.get(ICSSecurityCode.class, "A0TST1"), null); // its name asked of the server
		quotes.setSecurity(mask, values.get(ICSSecurityCode.class, "A0TST2"), values.get(ICSSecurityName.class, "Beispiel Energie AG"));
		// the answers come in the order asked: once a later one is in, that for A0TST1 is too
		CountDownLatch later = new CountDownLatch(1);
		OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(new SecurityData("A0TST4", "WKN", "S"), info -> later.countDown(), 2);
		assertTrue(later.await(10, TimeUnit.SECONDS));
		assertEquals("Beispiel Energie AG", quotes.getQuotesContainer(mask).getSecurityCodeName().getSystemValue());
	}
}
