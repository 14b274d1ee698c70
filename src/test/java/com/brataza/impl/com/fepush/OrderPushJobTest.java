package com.brataza.impl.com.fepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.tables.model.OrderTickerTableModel;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.util.ClassResolver;

/**
 * The front-end push of orders, with the order push and the order ticker bought by the test: the
 * program logged in connects to the push stand-in that its login names, and an order placed
 * through the program, and then cancelled elsewhere (another session of the customer), arrives by
 * push in the order ticker and the order book, without a refresh; so does an order executed
 * elsewhere, with its execution price.
 */
public class OrderPushJobTest {

	private static IAccount account;

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.subscribe("pushOrder:POI-PAKET", "pushOrder:PT-PAKET");
		StandInProgram.loggedIn();
		account = ((IAccountServiceDE) OSGiServices.get(IAccountService.class)).getRootAccountDestination().getAccount();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void anOrderArrivesByPushInTheOrderTickerAndTheOrderBook() throws Exception {
		OrderTickerTableModel ticker = ClassResolver.getObject(OrderTickerTableModel.class);
		// online once the push connection answers
		waitFor("push online", () -> OSGiServices.get(IFrontEndPushManager.class).getPushState().getState() == IFEPushState.PUSH_ONLINE);

		BaseOrder order = StandInProgram.placeOrder("B", "A0TST1", "L", "70.00");
		String orderNo = order.getValue(13);
		waitFor("order in the ticker", () -> tickerStates(ticker, orderNo).equals(List.of("O")));

		// the customer cancels it in another session, of which the program learns by push alone
		String cookie = post(null, "ComplexLogin", "<USER_ID>1000001</USER_ID><PIN>12345</PIN>");
		post(cookie, "MWOrdCancel", "<ORDERNO>" + orderNo + "</ORDERNO>");
		waitFor("cancel in the order book", () -> "C".equals(orderBookState(orderNo)));
		waitFor("cancel in the ticker", () -> tickerStates(ticker, orderNo).equals(List.of("C", "O")));
		assertEquals("10", orderBook(orderNo).getAmount().getSystemValue());

		// one executed at once there arrives with its execution price (the order book's Kurs)
		post(cookie, "MWOrdAdd", "<DEPOTNO>2000001</DEPOTNO><ORDERTYPE>B</ORDERTYPE><SECURITY_WKN>A0TST1</SECURITY_WKN>"
				+ "<SECURITY_NOMINAL_AMOUNT>10</SECURITY_NOMINAL_AMOUNT><STOCKEXCHANGE_ID>GER</STOCKEXCHANGE_ID><ORDERMODEL>M</ORDERMODEL>");
		String executedNo = String.valueOf(Long.parseLong(orderNo) + 1);
		waitFor("execution in the order book", () -> "E".equals(orderBookState(executedNo)));
		assertEquals(84.12, ((IOrderDE) orderBook(executedNo)).getExecutionQuote().toDouble(), 0.001);
	}

	private static List<String> tickerStates(OrderTickerTableModel ticker, String orderNo) {
		List<String> states = new ArrayList<String>();
		for (int row = 0; row < ticker.getRowCount(); row++) {
			IOrder order = ticker.getOrderAt(row);
			if (orderNo.equals(order.getOrderNo().getSystemValue())) {
				states.add(order.getStatus().getSystemValue());
			}
		}
		return states;
	}

	/** The order in the program's order list, as it holds it, without asking the server. */
	private static IOrder orderBook(String orderNo) {
		@SuppressWarnings("unchecked")
		IOrderInfoService<IOrder> orders = OSGiServices.get(IOrderInfoService.class);
		for (IEventEntry<IOrder> entry : orders.getEntries(account.getDepot().getNumber(), false).getEntries()) {
			if (orderNo.equals(entry.getPayload().getOrderNo().getSystemValue())) {
				return entry.getPayload();
			}
		}
		return null;
	}

	private static String orderBookState(String orderNo) {
		IOrder order = orderBook(orderNo);
		return order == null ? null : order.getStatus().getSystemValue();
	}

	private static void waitFor(String what, Supplier<Boolean> condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.get()) {
			assertTrue(what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** A request of another client to the application stand-in; the session cookie it sets. */
	private static String post(String cookie, String service, String fields) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(StandInProgram.appServerUrl()).openConnection();
		connection.setDoOutput(true);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("<request servicename=\"" + service + "\">" + fields + "</request>").getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(reply, reply.contains("errorcode=\"0\""));
		return connection.getHeaderField("Set-Cookie");
	}
}
