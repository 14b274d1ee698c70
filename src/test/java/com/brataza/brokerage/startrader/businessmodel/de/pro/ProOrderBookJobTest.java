package com.brataza.brokerage.startrader.businessmodel.de.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.MessageEntry;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.OrderLimitChanger;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.jobs.AbstractJob;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobFactory;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * The order book of the PRO variant (-m PRO), whose login the account role granted by the test
 * lets in, logged in against the stand-ins, through the jobs of its order book's buttons: it holds
 * the depot's orders; a market order placed inactive ("Order inaktiv erteilen") is not executed
 * until it is activated; "Market" on an open limit order executes it at the last price; an
 * order's detail shows the exchange's message with its time.
 */
public class ProOrderBookJobTest {

	private static IAccount account;

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro(); // the PRO variant's account role, granted by the test
		StandInProgram.loggedIn();
		account = ((IAccountServiceDE) OSGiServices.get(IAccountService.class)).getRootAccountDestination().getAccount();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void anInactiveOrderWaitsUntilActivatedAndMarketExecutesAnOpenLimitOrder() throws Exception {
		assertEquals("O 80.00", statusAndLimit("100002")); // the open buy limit, below the last price 84.12

		OrderExecuteParameters parameters = new OrderExecuteParameters();
		parameters.setOrder(StandInProgram.newOrder("B", "A0TST1", "M", null));
		job(JobFactory.ORDER_EXECUTE_INACTIVE_JOB, parameters);
		String orderNo = parameters.getOrder().getValue(13);
		assertEquals("CD ", statusAndLimit(orderNo)); // inactive, not executed though the market allows it

		job(JobFactory.ORDER_ACTIVATE_JOB, order(orderNo).cloneOrder());
		assertEquals("E ", statusAndLimit(orderNo));

		ICSValue noLimit = OSGiServices.get(ICSValueFactory.class).getCSValueObject(384, "", false);
		List<?> atMarket = OrderLimitChanger.changeOrdersLimit(Arrays.asList(order("100002")), noLimit, new BestJoinMarketInterface() {
			public void updateOrder(BaseOrder order, ICSValue limit) {
			}

			public boolean sendOrderChangeRequest() {
				return true; // as the order book does
			}
		});
		job(JobFactory.ORDER_CHANGE_JOB, atMarket.get(0));
		assertEquals("E ", statusAndLimit("100002"));
	}

	@Test
	public void theOrderDetailShowsTheExchangesMessageWithItsTime() throws Exception {
		BaseOrder order = order("100002");
		((BusinessModelDE) BusinessModel.getInstance()).updateOrderDetails(order, null); // as the order detail action asks
		MessageEntry message = order.getOrderMessages().getEntry(0);
		assertEquals("06.05.2024 09:30:01 Auftrag aufgenommen", message.get(326) + " " + message.get(329).getLocalizedValue()); // as its table shows them
	}

	/** Runs the job of the order book's button as its action does, on the argument. */
	private static void job(int type, Object argument) throws Exception {
		((AbstractJob) JobFactory.getJob(type)).executeJob(argument);
	}

	/** The status and limit of the order in the order book, fetched from the server. */
	private static String statusAndLimit(String orderNo) throws Exception {
		IOrder order = orderBook().get(orderNo);
		assertNotNull("order " + orderNo + " in the order book", order);
		return order.getStatus().getSystemValue() + " " + order.getLimitQuotation().getSystemValue();
	}

	private static BaseOrder order(String orderNo) throws Exception {
		return OrderAction.getBaseOrder(orderBook().get(orderNo));
	}

	/** The orders of the depot in the program's order list, fetched from the server, by order number. */
	private static Map<String, IOrder> orderBook() {
		@SuppressWarnings("unchecked")
		IOrderInfoService<IOrder> orders = OSGiServices.get(IOrderInfoService.class);
		Map<String, IOrder> byNumber = new LinkedHashMap<String, IOrder>();
		for (IEventEntry<IOrder> entry : orders.getEntries(account.getDepot().getNumber(), true).getEntries()) {
			byNumber.put(entry.getPayload().getOrderNo().getSystemValue(), entry.getPayload());
		}
		return byNumber;
	}
}
