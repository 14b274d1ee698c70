package com.brataza.brokerage.startrader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Ignore;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformationImpl;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.ProgramConfigurationImpl;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestServiceManager;
import com.brataza.brokerage.startrader.gui.WaitService;
import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerAndAccountServiceReady;
import com.brataza.service.bm.account.ICustomerServiceInit;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.settings.UserConfigLocation;
import com.brataza.util.ClassResolver;

import appserver.AppServer;
import mdgserver.MdgServer;

/**
 * The program of the tests, started once a run as with -c DE (without its windows, user home in a
 * temporary folder) and shared by the tests of the run, with the stand-in application server and
 * market-data server on loopback ports for the tests that log in. Not a test itself (ignored
 * where a JUnit run is handed this file along with the tests).
 */
@Ignore
public final class StandInProgram {

	/** The customer, PIN, depot and clearing account of the stand-in data. */
	private static final String USER = "1000001", PIN = "12345", DEPOT = "2000001", ACCOUNT = "1000001";

	/**
	 * Stand-in market data: the two securities of the depot (A0TST1, a share, last at 84.12 EUR on 6 May 2024,
	 * 83.40 the day before, with its trades of that day and the two days before, two of them as
	 * times and sales, and the best level of its order book).
	 */
	private static final List<String> INSTRUMENTS = Arrays.asList("[ISIN=XX0000000001 | WKN=A0TST1]",
			"NAME=Muster Maschinenbau AG", "WKN=\"A0TST1\"", "ISIN=XX0000000001", "ISO_CURRENCY=EUR", "CODE_EXCHANGE=GER",
			"PRICE=84.12", "DATETIME_PRICE=2024-05-06T17:35:12+02:00", "TIME_PRICE=2024-05-06T17:35:12+02:00", "FIRST=83.50",
			"HIGH=84.60", "LOW=83.20", "PREVIOUS_LAST=83.40",
			"SYMBOL=\"MMB\"", "SecurityTypeIdKey=STK", "[general/instrument_list?ID_COUNTRY_SPECIFIED=US&ISIN=XX0000000001]", "1:SYMBOL_SPECIFIED_COUNTRY=\"MMBU\"",
			"[prices/times_and_sales_list?WKN=A0TST1]", "1:TIME_PRICE=17:35:12", "1:PRICE=84.12", "1:VOLUME=250",
			"2:TIME_PRICE=09:00:03", "2:PRICE=83.50", "2:VOLUME=1000",
			"[prices/history_list?ISIN=XX0000000001 | prices/history_list?WKN=A0TST1]",
			"1:DATETIME_PRICE=2024-05-02T17:35:00+02:00", "1:PRICE=83.11", "2:DATETIME_PRICE=2024-05-03T17:35:00+02:00",
			"2:PRICE=83.40", "3:DATETIME_PRICE=2024-05-06T09:00:03+02:00", "3:PRICE=83.50",
			"4:DATETIME_PRICE=2024-05-06T17:35:12+02:00", "4:PRICE=84.12",
			"[prices/order_book_list?ISIN=XX0000000001 | prices/order_book_list?WKN=A0TST1]", "1:BID=84.10",
			"1:VOLUME_BID=500", "1:ASK=84.14", "1:VOLUME_ASK=300",
			"[ISIN=XX0000000002 | WKN=A0TST2]", "NAME=Beispiel Energie AG", "WKN=\"A0TST2\"", "ISIN=XX0000000002",
			"CODE_EXCHANGE=GER", "PRICE=21.37");

	/**
	 * Subscriptions that the tests of this run have bought for customer 1000001 (see subscribe);
	 * none unless a test sets them, as in the shipped data.
	 */
	private static final List<String> SUBSCRIPTIONS = new ArrayList<String>();

	/**
	 * The roles of customer 1000001's clearing account, and the start parameters after -c DE: the
	 * PRO variant's role and -m PRO only where a test asks for them (see startPro).
	 */
	private static final List<String> ROLES = new ArrayList<String>(Arrays.asList("de.prod.trading")),
			MODIFICATION = new ArrayList<String>();

	/**
	 * Stand-in application server data: customer 1000001 with a clearing account, a depot of two
	 * positions, four bookings of the last days (dates as days from today; one, sent after a debit,
	 * without its sign DEBIT_CREDIT), an open order (with the
	 * exchange's message), mobile
	 * TAN, told of executed orders, and the subscriptions the tests bought; three securities traded
	 * at GER.
	 */
	private static List<String> appServerData(int marketDataPort) {
		return Arrays.asList("[server]", "PUSH_HOST=localhost", "PUSH_PORT=" + marketDataPort, "FEPUSH_ENGINE=NONE",
				"[exchange]", "STOCKEXCHANGE_ID=GER", "STOCKEXCHANGE_NAME=Beispielbörse", "NUMID=1", "TYPE=EXCHANGE",
				"ORDERTYPES=B,S", "ORDERMODELS=M,L",
				"[security]", "SECURITY_ISIN=XX0000000001", "SECURITY_WKN=A0TST1", "SECURITY_NAME=Muster Maschinenbau AG",
				"SECURITY_CLASS=S", "CURRENCY=EUR", "EXCHANGES=GER", "QUOTATION=84.12", "QUOTATION_HIGH=84.60",
				"[security]", "SECURITY_ISIN=XX0000000002", "SECURITY_WKN=A0TST2", "SECURITY_NAME=Beispiel Energie AG",
				"SECURITY_CLASS=S", "CURRENCY=EUR", "EXCHANGES=GER", "QUOTATION=21.37",
				"[security]", "SECURITY_ISIN=XX0000000004", "SECURITY_WKN=A0TST4", "SECURITY_NAME=Muster Chemie AG",
				"SECURITY_CLASS=S", "CURRENCY=EUR", "EXCHANGES=GER", "QUOTATION=50.00",
				"[customer]", "USER_ID=" + USER, "PIN=" + PIN, "USER_NAME=Erika Beispiel", "ROLE=CUSTOMER",
				"ABO_PRODUCTS=" + String.join(",", SUBSCRIPTIONS), "AUTH_METHODS=MTAN:A:0170 ***** 01",
				"EVENT_SUBSCRIPTIONS=ORDER_FULLY_EXECUTED",
				"[account]", "USER_ID=" + USER, "ACCOUNTNO=" + ACCOUNT, "ACCOUNT_TYPE_ID=ACC", "CONTRACT_GROUP=500001",
				"ACCOUNT_CURRENCY=EUR", "ROLES=" + String.join(",", ROLES), "ACCOUNT_BALANCE=25000.00", "CREDIT_LIMIT=5000.00",
				"INTERNAL_LIMIT=0.00",
				"[account]", "USER_ID=" + USER, "ACCOUNTNO=" + DEPOT, "ACCOUNT_TYPE_ID=IAC", "CONTRACT_GROUP=500001",
				"ACCOUNT_CURRENCY=EUR",
				"[position]", "DEPOTNO=" + DEPOT, "SECURITY_ISIN=XX0000000001", "SECURITY_NOMINAL_AMOUNT=100",
				"PURCHASE_QUOTATION=78.50", "PURCHASE_CURRENCY=EUR", "POSITION_ID=1",
				"[position]", "DEPOTNO=" + DEPOT, "SECURITY_ISIN=XX0000000002", "SECURITY_NOMINAL_AMOUNT=400",
				"PURCHASE_QUOTATION=22.10", "PURCHASE_CURRENCY=EUR", "POSITION_ID=2",
				"[booking]", "ACCOUNTNO=" + ACCOUNT, "TRANSACTION_DATE=-7", "VALUE_DATE=-7", "AMOUNT=10000.00",
				"DEBIT_CREDIT=+", "ACCOUNTING_MESSAGE=Überweisung",
				"[booking]", "ACCOUNTNO=" + ACCOUNT, "TRANSACTION_DATE=-1", "VALUE_DATE=-1", "AMOUNT=8840.00",
				"DEBIT_CREDIT=-", "ACCOUNTING_MESSAGE=Kauf 400 Beispiel Energie AG",
				"[booking]", "ACCOUNTNO=" + ACCOUNT, "TRANSACTION_DATE=-1", "VALUE_DATE=-1", "AMOUNT=12.50",
				"ACCOUNTING_MESSAGE=Zinsen",
				"[booking]", "ACCOUNTNO=" + ACCOUNT, "TRANSACTION_DATE=-1", "VALUE_DATE=-1", "AMOUNT=4.90",
				"DEBIT_CREDIT=-", "ACCOUNTING_MESSAGE=Depotentgelt",
				"[order]", "DEPOTNO=" + DEPOT, "CLEARING_ACCOUNTNO=" + ACCOUNT, "ORDERNO=100002", "ORDERTYPE=B", "STATUS=O",
				"SECURITY_ISIN=XX0000000001", "SECURITY_WKN=A0TST1", "SECURITY_NAME=Muster Maschinenbau AG",
				"SECURITY_NOMINAL_AMOUNT=50", "SECURITY_AMOUNT_EXECUTED=0", "ORDERMODEL=L", "LIMIT_QUOTATION=80.00",
				"VALIDITY_DATE=2099-12-31", "STOCKEXCHANGE_ID=GER", "STOCKEXCHANGE_NAME=Beispielbörse", "ORDER_DATE=2024-05-06",
				"ORDER_TIME=09:30:00", "EXCHANGE_MESSAGE=Auftrag aufgenommen", "MESSAGE_DATE=2024-05-06", "MESSAGE_TIME=09:30:01");
	}

	private static File home;
	private static int appServerPort;
	private static MdgServer marketData;
	private static AppServer appServer;

	private StandInProgram() {
	}

	/**
	 * Starts the program once a run, as with -s (the application server's port) -c DE, user home
	 * in a temporary folder, then what Application.start does before the login, with a user
	 * configuration of this version and variant. The servers run only while a test needs them
	 * (startServers).
	 */
	public static synchronized void start() throws Exception {
		if (home != null) {
			return;
		}
		home = Files.createTempDirectory("program-test").toFile();
		System.setProperty("user.home", home.getPath());
		appServerPort = freePort();
		// "junit" keeps the client core activator from opening the program's windows
		System.setProperty("junit", "true");
		List<String> params = new ArrayList<String>(Arrays.asList("-s", "http://localhost:" + appServerPort, "-c", "DE"));
		params.addAll(MODIFICATION);
		String[] args = params.toArray(new String[0]);
		TinyOSGi.main(args);
		File userXml = new File(home, "user.xml");
		// the variant the user configuration is of: with -m PRO its modification, else none
		String modification = MODIFICATION.isEmpty() ? "" : "<modification>" + MODIFICATION.get(1) + "</modification>";
		Files.write(userXml.toPath(), Arrays.asList("<config><user_common><program><version>1.0</version>"
				+ "<company>DE</company>" + modification + "</program></user_common></config>"), StandardCharsets.UTF_8);
		OSGiServices.get(IApplicationSettingsService.class).setValue(UserConfigLocation.class, userXml.getPath());
		WaitService.waitForServices(IUserConfiguration.class);
		ProgramConfigurationImpl.init(args, "../bin/");
		BusinessModel.getInstance();
		WaitService.waitForServices(Session.class, RequestServiceManager.class, ICSValueFactory.class);
	}

	/**
	 * Sets customer 1000001 to paid for these subscriptions, as type:PRODUCT of the stand-in's
	 * ABO_PRODUCTS (push:PUSH-PAKET market-data push, chart:CHART-PAKET charts, pushOrder:POI-PAKET
	 * order push, pushOrder:PT-PAKET order ticker), in the data of the servers started after it.
	 * The shipped stand-in data grant no customer a subscription: only a test sets one, this way.
	 */
	public static synchronized void subscribe(String... products) {
		SUBSCRIPTIONS.addAll(Arrays.asList(products));
	}

	/**
	 * Has this run start the PRO variant (-m PRO) and grants customer 1000001's clearing account the
	 * role that its login asks for (de.prod.eat), in the data of the servers started after it. The
	 * shipped stand-in data grant the role to nobody: only a test grants it, this way, before start.
	 */
	public static synchronized void startPro() {
		startProVariant();
		ROLES.add("de.prod.eat");
	}

	/** Has this run start the PRO variant (-m PRO) without granting its role, as the shipped data. */
	public static synchronized void startProVariant() {
		MODIFICATION.addAll(Arrays.asList("-m", "PRO"));
	}

	/**
	 * Starts the program unless it runs, and the stand-in servers with their data unless they run.
	 */
	public static synchronized void startServers() throws Exception {
		start();
		if (appServer != null) {
			return;
		}
		File instruments = new File(home, "instruments.txt");
		Files.write(instruments.toPath(), INSTRUMENTS, StandardCharsets.UTF_8);
		marketData = new MdgServer(instruments, 0);
		marketData.start();
		File data = new File(home, "appserver-data.txt");
		Files.write(data.toPath(), appServerData(marketData.getPort()), StandardCharsets.UTF_8);
		appServer = new AppServer(data, appServerPort);
		appServer.start();
	}

	/**
	 * Logs the program off (where it is logged in) and stops the stand-in servers, as a test that
	 * needed them leaves the program: the tests after it find it as without a login.
	 */
	public static synchronized void stopServers() throws Exception {
		if (appServer != null) {
			try {
				if (OSGiServices.get(Session.class).isConnected()) {
					BusinessModel.getInstance().logoff();
				}
			} finally {
				appServer.stop();
				marketData.stop();
				appServer = null;
			}
		}
	}

	/**
	 * The program with the stand-in servers, logged in as customer 1000001 as the login action does
	 * it (unless it is), with the services that the login's account data lets load.
	 */
	public static synchronized Session loggedIn() throws Exception {
		startServers();
		Session session = OSGiServices.get(Session.class);
		if (!session.isConnected()) {
			((ICustomerServiceInit) OSGiServices.get(ICustomerServiceDE.class)).setLoginUser(USER);
			session.setLoginInformation(loginInformation(USER, PIN));
			if (!session.login(false)) {
				throw new IllegalStateException("login refused");
			}
		}
		WaitService.waitForServices(ICustomerAndAccountServiceReady.class, IAccountService.class, IOrderInfoService.class,
				ILegacyOrdersService.class, IAlertManager.class);
		return session;
	}

	/** The login information as the login panel gives it. */
	public static AccountLoginInformation loginInformation(String user, String pin) throws Exception {
		ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
		AccountLoginInformation info = ClassResolver.getObject(AccountLoginInformationImpl.class);
		info.setUserId(factory.getCSValueObject(74, user, true));
		info.setPassword(factory.getCSValueObject(22, pin, true));
		return info;
	}

	/** The URL of the application stand-in, for requests of another client. */
	public static String appServerUrl() {
		return "http://localhost:" + appServerPort + "/";
	}

	/** The port of the market-data stand-in, to send it changes. */
	public static int marketDataPort() {
		return marketData.getPort();
	}

	/**
	 * An order of 10 pieces at GER, as the order panel fills it, added as the order add action does:
	 * type B or S, order model L with the limit or M with none. Its order number is value 13.
	 */
	public static BaseOrder placeOrder(String type, String wkn, String model, String limit) throws Exception {
		OrderExecuteParameters parameters = new OrderExecuteParameters();
		parameters.setOrder(newOrder(type, wkn, model, limit));
		BusinessModel.getInstance().executeOrder(parameters, null, false);
		return parameters.getOrder();
	}

	/** An order of 10 pieces at GER as the order panel fills it (see placeOrder), not yet added. */
	public static BaseOrder newOrder(String type, String wkn, String model, String limit) throws Exception {
		BaseOrder order = OSGiServices.get(OrderController.class).createDefaultOrder();
		order.setValue(0, type);
		order.setValue(3, "10");
		order.setValue(6, "N");
		order.setValue(8, "GER");
		order.setValue(56, wkn);
		order.setValue(57, "WKN");
		order.setValue(383, model);
		if (limit != null) {
			order.setValue(384, limit);
		}
		return order;
	}

	/** Runs the job on the event thread and returns its result (or throws its exception). */
	public static <T> T onEventThread(Callable<T> job) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = job.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** Waits, at most 10 seconds, until the condition holds on the event thread. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!onEventThread(condition)) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The first component of the given class under the container, or null. */
	public static <T> T findComponent(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			T inside = child instanceof Container ? findComponent((Container) child, type) : null;
			if (inside != null) {
				return inside;
			}
		}
		return null;
	}

	/** The first component of the given class in a window that shows, or null. */
	public static <T> T showing(Class<T> type) {
		for (Window window : Window.getWindows()) {
			T found = window.isShowing() ? findComponent(window, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A port free on loopback below the ephemeral range (which starts at 32768), so that no socket
	 * of the program or of the stand-ins, bound or connected before the server starts, takes it.
	 */
	private static int freePort() throws Exception {
		for (int port = 20000 + new Random().nextInt(12000);; port = 20000 + (port - 19999) % 12000) {
			try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
				return socket.getLocalPort();
			} catch (IOException taken) {
				// try the next one
			}
		}
	}
}
