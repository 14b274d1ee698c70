package com.brataza.brokerage.startrader.businessmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.SubscriptionInqRequestDE;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IAccountingEntryDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.IFifoTurnoverDE;
import com.brataza.service.bm.account.de.IPortfolioDetailPositionDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.marketdata.de.IQuoteInfoDE;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IIntradayQuote;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEntry;
import com.brataza.service.bm.marketdata.push.alerts.IAlertChangedEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertListener;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import mdgserver.MdgServer;

/**
 * The jobs of the program, started as with -c DE (without its windows) and logged in against the
 * stand-in servers, through its own services and requests: the order book holds the customer's
 * orders as the server does, an order added shows up in it and a cancelled one is no longer
 * open, one executed at once shows its execution and the P&L of its position; the depot, a
 * position's details and the
 * clearing account show what the server holds, its bookings once when asked for twice at once
 * and one sent without its sign after a debit with its own amount;
 * the order events the customer is told of are inquired; a session TAN is switched on and off; an alert fires when a pushed price crosses
 * its limit, and the price's performance follows it; times and sales show the day's trades;
 * quotes by request come from the application server.
 */
public class LoggedInJobsTest {

	private static IAccount account;

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.subscribe("push:PUSH-PAKET"); // market-data push for the alert, paid for by the test
		StandInProgram.loggedIn();
		account = ((IAccountServiceDE) OSGiServices.get(IAccountService.class)).getRootAccountDestination().getAccount();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void anAddedOrderShowsUpInTheOrderBookAndACancelledOneIsNoLongerOpen() throws Exception {
		assertEquals("O", orderBook().get("100002").getStatus().getSystemValue());

		// an order as the order panel fills it, added as the order add action does
		BaseOrder order = StandInProgram.placeOrder("B", "A0TST1", "L", "70.00");
		String orderNo = order.getValue(13);

		IOrder added = orderBook().get(orderNo);
		assertNotNull("order " + orderNo + " in the order book", added);
		assertEquals("O", added.getStatus().getSystemValue());
		assertEquals("10", added.getAmount().getSystemValue());
		assertEquals("70.00", added.getLimitQuotation().getSystemValue());

		// cancelled as the delete action does, with the order of the order book
		BusinessModel.getInstance().cancelOrder(OrderAction.getBaseOrder(added));
		// without the order push the book shows it cancelled at once, as after a change
		assertEquals("C", orderBook(false).get(orderNo).getStatus().getSystemValue());
		Map<String, IOrder> afterCancel = orderBook();
		assertEquals("C", afterCancel.get(orderNo).getStatus().getSystemValue());
		assertEquals("O", afterCancel.get("100002").getStatus().getSystemValue());
	}

	@Test
	public void anOrderExecutedAtOnceShowsItsExecutionAndItsProfitAndLoss() throws Exception {
		// a market order, executed by the server at the last price (50.00) as it is added
		BaseOrder order = marketOrder("B");
		IOrder executed = orderBook().get(order.getValue(13));
		assertEquals("E", executed.getStatus().getSystemValue());
		assertEquals(10.0, executed.getExecutedAmount().toDouble(), 0);
		assertEquals(50.0, order.get(60).toDouble(), 0);

		// the new position's P&L tab, as the position details load it
		OSGiServices.get(IAccountService.class).updateDepot(account, null);
		IDepotDE depot = (IDepotDE) account.getDepot();
		IPortfolioPositionDE position = (IPortfolioPositionDE) depot.getPortfolioPosition((IDepotPositionDE) depot.getDepotPosition(2));
		OSGiServices.get(IAccountServiceDE.class).getFifoTurnover(position, null);
		IFifoTurnoverDE purchase = position.getTurnovers().get(0);
		assertEquals("Kauf 10 50.00", purchase.getEntryDescription().getSystemValue() + " "
				+ purchase.getSecurityAmountExecuted().getSystemValue() + " " + purchase.getPurchaseQuotation().getSystemValue());
		marketOrder("S"); // sold again: the depot and the balance are as before
	}

	/** A market order of 10 A0TST4 at GER, added as the order add action does. */
	private static BaseOrder marketOrder(String type) throws Exception {
		return StandInProgram.placeOrder(type, "A0TST4", "M", null);
	}

	@Test
	public void theSubscriptionsAreInquiredAndASessionTanIsSwitchedOnAndOff() throws Exception {
		SubscriptionInqRequestDE subscriptions = new SubscriptionInqRequestDE();
		subscriptions.execute();
		assertTrue(subscriptions.isOrderExecuted());
		assertFalse(subscriptions.isOrderChanged());

		Session session = OSGiServices.get(Session.class);
		assertTrue(session.isAuthorizedForMobileTan());
		BusinessModel.getInstance().activateSessionTan(OSGiServices.get(ICSValueFactory.class).get(ICSOneTimeKey.class, "123456"));
		assertTrue(session.isSessionTanUsed());
		// a logout code confirms the end of an active session TAN, and only then
		assertNotNull(BusinessModel.getInstance().deactivateSessionTan());
		assertFalse(session.isSessionTanUsed());
		assertNull(BusinessModel.getInstance().deactivateSessionTan());
	}

	@Test
	public void theDepotShowsThePositionsTheServerHolds() throws Exception {
		OSGiServices.get(IAccountService.class).updateDepot(account, null);
		IDepot depot = account.getDepot();
		List<String> positions = new ArrayList<String>();
		for (int i = 0; i < depot.getDepotPositionCount(); i++) {
			IDepotPositionDE position = (IDepotPositionDE) depot.getDepotPosition(i);
			positions.add(position.getSecurityIsin().getSystemValue() + " " + position.getOrderAmount().getSystemValue() + " "
					+ position.getICSPurchaseQuotation().getSystemValue());
		}
		assertEquals(List.of("XX0000000001 100 78.50", "XX0000000002 400 22.10"), positions);
	}

	@Test
	public void thePositionDetailsShowTheOrdersOfThePosition() throws Exception {
		OSGiServices.get(IAccountService.class).updateDepot(account, null);
		IDepotDE depot = (IDepotDE) account.getDepot();
		IPortfolioPositionDE position = (IPortfolioPositionDE) depot.getPortfolioPosition((IDepotPositionDE) depot.getDepotPosition(0));
		OSGiServices.get(IAccountServiceDE.class).getPortfolioDetails(position, null);
		List<String> details = new ArrayList<String>();
		for (Object detail : position.getDetailPositions()) {
			IPortfolioDetailPositionDE row = (IPortfolioDetailPositionDE) detail;
			details.add(row.getOrderNumber().getSystemValue() + " " + row.getOrderExecutionStatus().getSystemValue() + " "
					+ row.getOrderAmount().getSystemValue() + " " + row.getCurrency().getSystemValue());
		}
		assertEquals(List.of("100002 O 50 EUR"), details); // the open order; one cancelled is none
	}

	@Test
	public void theAccountShowsItsBalanceAndItsBookingsWithTheirSign() throws Exception {
		IAccountService accounts = OSGiServices.get(IAccountService.class);
		accounts.updateAccount(account, null);
		assertEquals("25000.00", account.getBalance().getSystemValue());

		accounts.updateAccountEntries(account, 50, null);
		List<String> bookings = new ArrayList<String>();
		for (Object entry : account.getAccountingEntriesList()) {
			bookings.add(((IAccountingEntryDE) entry).getAccountingAmount().getSystemValue() + " "
					+ ((IAccountingEntryDE) entry).getAccountingMessage().getSystemValue());
		}
		// the data's bookings, after those of the orders executed today
		assertEquals(List.of("-8840.00 Kauf 400 Beispiel Energie AG", "10000.00 Überweisung"), bookings.subList(bookings.size() - 2, bookings.size()));
	}

	@Test
	public void aBookingSentWithoutItsSignAfterADebitKeepsItsAmount() throws Exception {
		OSGiServices.get(IAccountService.class).updateAccountEntries(account, 50, null);
		Map<String, String> amounts = new LinkedHashMap<String, String>();
		for (Object entry : account.getAccountingEntriesList()) {
			amounts.put(((IAccountingEntryDE) entry).getAccountingMessage().getSystemValue(),
					((IAccountingEntryDE) entry).getAccountingAmount().getSystemValue());
		}
		assertEquals("-4.90", amounts.get("Depotentgelt"));
		assertEquals("12.50", amounts.get("Zinsen"));
	}

	@Test
	public void bookingsAskedForTwiceAtOnceAreListedOnce() throws Exception {
		// as switching the clearing account asks for them
		IAccountService accounts = OSGiServices.get(IAccountService.class);
		accounts.updateAccountEntries(account, 50, null);
		int bookings = account.getAccountingEntriesList().size();
		for (int i = 0; i < 100; i++) {
			CyclicBarrier atOnce = new CyclicBarrier(2);
			Thread other = new Thread(() -> {
				try {
					atOnce.await();
					accounts.updateAccountEntries(account, 50, null);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			other.start();
			atOnce.await();
			accounts.updateAccountEntries(account, 50, null);
			other.join();
			assertEquals(bookings, account.getAccountingEntriesList().size());
		}
	}

	@Test
	public void anAlertFiresOnceAPushedPriceCrossesItsLimit() throws Exception {
		send("84.12");
		IAlertManager alerts = OSGiServices.get(IAlertManager.class);
		IAlert alert = alerts.createAlert(this, OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER"));
		BlockingQueue<IAlertEvent> fired = new LinkedBlockingQueue<IAlertEvent>();
		alert.addAlertListener(new IAlertListener() {
			public void alertTriggered(IAlertEvent event) {
				fired.add(event);
			}

			public void alertAttributeChanged(IAlertChangedEvent event) {
			}
		});
		// a limit can be set active once the alert has the price
		long end = System.currentTimeMillis() + 10000;
		while (alert.getLastQuote() == null || !"84,12".equals(alert.getLastQuote().getLocalizedValue())) {
			assertTrue("no price for the alert", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		alert.createOnDemand(this, IAlert.HIGH, "85,00", Boolean.TRUE, Boolean.FALSE, null, null, null);
		assertTrue(alert.getHigh().isActive());

		send("84.90");
		assertNull(fired.poll(500, TimeUnit.MILLISECONDS));
		send("85.10");
		IAlertEvent event = fired.poll(10, TimeUnit.SECONDS);
		assertNotNull("alert fired", event);
		assertEquals(IAlert.HIGH, event.getDirection());
		assertEquals("85,10", event.getTrigger().getLocalizedValue());
		assertFalse(alert.getHigh().isActive());
		// its entry in the alert ticker, with the security's symbols
		IAlertEntry tickerEntry = alerts.createATAlertEntry(event);
		while (tickerEntry.getValue(14) == null) {
			assertTrue("no symbols for the alert ticker", System.currentTimeMillis() < end + 10000);
			Thread.sleep(20);
		}
		assertEquals("MMB MMBU", tickerEntry.getValue(13) + " " + tickerEntry.getValue(14));
		// the % column follows the pushed price: (85.10 - 83.40) / 83.40
		IFirstLevel firstLevel = OSGiServices.get(IFirstLevelManager.class).getFirstLevel(alert.getQuoteKey());
		assertEquals(2.04, firstLevel.getPerformancePercentage().toDouble(), 0);
		assertEquals("Aktie", firstLevel.getIdSecurityType().getLocalizedValue()); // security info's Wertpapierart
	}

	@Test
	public void timesAndSalesShowTheTradesOfTheDay() throws Exception {
		List<?> trades = OSGiServices.get(IPullQuoteManager.class).getIntradayQuotes(
				OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER"), new GregorianCalendar(), 10, true, true, new String[1]);
		List<String> shown = new ArrayList<String>();
		for (Object trade : trades) {
			IIntradayQuote quote = (IIntradayQuote) trade;
			shown.add(quote.getLastTime().getLocalizedValue() + " " + quote.getLastQuote().getLocalizedValue() + " " + quote.getVolume().getLocalizedValue());
		}
		assertEquals(List.of("17:35:12 84,12 250", "09:00:03 83,50 1.000"), shown);
	}

	@Test
	public void quotesByRequestShowTheLastPriceAtTheExchangesOfTheSettings() throws Exception {
		// the order entry's quote request (RefreshQuotesActionDE) for A0TST1 at GER; the server has none at FRA
		IQuoteManagerDE quotes = OSGiServices.get(IQuoteManagerDE.class);
		Object orderEntry = new Object();
		quotes.initQuotesContainer(orderEntry);
		quotes.setSecurity(orderEntry, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, "A0TST1"),
				OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class, "Muster Maschinenbau AG"));
		quotes.setUserStockExchange(orderEntry, quotes.convertPullExchangeToMW("GER", null, "A0TST1"));
		((BusinessModelDE) BusinessModel.getInstance()).getActQuotes(quotes.getQuotes(orderEntry), quotes.getRealtimeQuotesLeft(orderEntry), null);
		Map<String, String> prices = new TreeMap<String, String>();
		for (Object quote : quotes.getQuotes(orderEntry)) {
			IQuoteInfoDE info = (IQuoteInfoDE) quote;
			if (!info.getStockExchange().getID().isNull())
				prices.put(info.getStockExchange().getID().getSystemValue(), info.getQuote().getSystemValue());
		}
		assertEquals(Map.of("FRA", "", "GER", "84.12"), prices);
	}

	/** The orders of the depot in the program's order list, fetched from the server, by order number. */
	private static Map<String, IOrder> orderBook() {
		return orderBook(true);
	}

	/** The orders of the depot in the program's order list, fetched from the server or as it holds them. */
	private static Map<String, IOrder> orderBook(boolean fetched) {
		@SuppressWarnings("unchecked")
		IOrderInfoService<IOrder> orders = OSGiServices.get(IOrderInfoService.class);
		Map<String, IOrder> byNumber = new LinkedHashMap<String, IOrder>();
		for (IEventEntry<IOrder> entry : orders.getEntries(account.getDepot().getNumber(), fetched).getEntries()) {
			byNumber.put(entry.getPayload().getOrderNo().getSystemValue(), entry.getPayload());
		}
		return byNumber;
	}

	/** A last price of A0TST1, sent to the market-data stand-in. */
	private static void send(String price) throws Exception {
		MdgServer.main(new String[] { "-send", "-p", String.valueOf(StandInProgram.marketDataPort()), "WKN=A0TST1", "PRICE=" + price });
	}
}
