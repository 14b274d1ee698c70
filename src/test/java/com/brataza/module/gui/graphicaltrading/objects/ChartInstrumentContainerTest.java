/*
 * Starts StandInProgram and builds a ChartInstrumentContainer over proxies for the chart panel,
 * the trading context and the chart instrument. It then checks two things: which orders the
 * container's order subscription lets through, and that giving a new stop order a limit turns it
 * into a stop-limit order. The shared handlers answer calls that return an interface with further
 * proxies, booleans with false and anything else with null. Only what a test captures or returns
 * explicitly carries data. Both tests need a display and are skipped without one.
 */
package com.brataza.module.gui.graphicaltrading.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.WaitService;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.OrderType;
import com.brataza.module.gui.graphicaltrading.helpers.OrderVariant;
import com.brataza.module.gui.graphicaltrading.helpers.TrailingNotation;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyKeeper;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.gui.guicomponents.IChartPanel;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartInstrument;

/**
 * Chart trading draws the lines of the open orders of the chart's security, a changed one (still
 * open, status H) among them, and none of a cancelled one.
 */
public class ChartInstrumentContainerTest {

	@Test
	public void theLinesAreThoseOfTheOpenOrdersAChangedOneAmongThem() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The program is started first so that the services fetched below through OSGiServices are
		// registered.
		StandInProgram.start();
		// The quote key factory must be registered before the next line fetches it, and this call
		// waits until it is.
		WaitService.waitForServices(IQuoteKeyFactory.class);
		// The chart instrument and every test order return this same security object, so the
		// orders belong to the chart's security.
		IQuoteKey security = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER");
		// The array holds the filter from the container's subscribeForOrders call so that the
		// handler can assign it.
		@SuppressWarnings("unchecked")
		IFilter<IOrder>[] subscribed = new IFilter[1];
		// the chart and chart trading's services, each answering with a further such object (or
		// none); the orders subscribed for are those the filter lets through
		InvocationHandler chart = new InvocationHandler() {
			@SuppressWarnings("unchecked")
			public Object invoke(Object proxy, Method method, Object[] args) {
				// The second argument of subscribeForOrders is the filter, and it is captured from
				// any proxy of this handler that receives the call.
				if (method.getName().equals("subscribeForOrders")) {
					subscribed[0] = (IFilter<IOrder>) args[1];
				}
				Class<?> type = method.getReturnType();
				return type.isInterface() ? Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this)
						: type == boolean.class ? Boolean.FALSE : null;
			}
		};
		IChartTradingContext context = (IChartTradingContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IChartTradingContext.class }, chart);
		// Building the container is what subscribes for orders, because no other call is made
		// before the filter is used. The chart instrument proxy also implements IQuoteKeyKeeper
		// and answers only getPreferedQuoteKey, with the security.
		new ChartInstrumentContainer((IChartPanel) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IChartPanel.class }, chart), new ChartTradingContainer(null) {
					protected IChartTradingContext getChartTradingContext() {
						return context;
					}
				}, (ChartInstrument) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] { ChartInstrument.class, IQuoteKeyKeeper.class },
						(proxy, method, args) -> method.getName().equals("getPreferedQuoteKey") ? security : null));

		assertTrue(subscribed[0].match(order(ICSOrderStatus.OPEN, security)));
		assertTrue(subscribed[0].match(order(ICSOrderStatus.CHANGED, security)));
		// The three orders differ only in their status, so the result depends on the status alone.
		assertFalse(subscribed[0].match(order(ICSOrderStatus.CANCELED, security)));
	}

	/** A new stop order placed in the chart and given a limit there becomes a stop-limit order. */
	@Test
	public void aNewStopOrderGivenALimitInTheChartBecomesAStopLimitOrder() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		// the chart and chart trading's services, each answering with a further such object (or none)
		InvocationHandler chart = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				Class<?> type = method.getReturnType();
				return type.isInterface() ? Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this)
						: type == boolean.class ? Boolean.FALSE : null;
			}
		};
		IChartTradingContext context = (IChartTradingContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IChartTradingContext.class }, chart);
		// Here the chart instrument's proxy answers null to every call, including the call for its
		// quote key.
		ChartInstrumentContainer container = new ChartInstrumentContainer((IChartPanel) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { IChartPanel.class }, chart), new ChartTradingContainer(null) {
					protected IChartTradingContext getChartTradingContext() {
						return context;
					}
				}, (ChartInstrument) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] { ChartInstrument.class, IQuoteKeyKeeper.class }, (proxy, method, args) -> null));
		// Makes a new, unsent buy order from a StopMarket variant of this container.
		ChartOrder order = container.createVirtualOrder(
				new OrderVariant(container, OrderType.Buy, OrderModel.StopMarket, OrderSupplement.Normal, TrailingNotation.Abs));
		// A chart component is set before setLineValue is called, and the test keeps that order of
		// calls.
		order.getController().setChartComponent((ChartComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ChartComponent.class }, chart));

		order.getController().setLineValue(11, 83.25); // the limit line dragged to 83.25

		// The order's variant is read again after the line value is set, and its model must now be
		// StopLimit.
		assertEquals(OrderModel.StopLimit, order.getOrderVariant().getOrderModel());
	}

	/** An order of the security with the given status. */
	private static IOrder order(String status, IQuoteKey security) throws Exception {
		// The status value is fetched through the registered ICSValueFactory by its status code,
		// so StandInProgram must already be running.
		ICSOrderStatus value = OSGiServices.get(ICSValueFactory.class).get(ICSOrderStatus.class, status);
		// The order proxy answers only getStatus and getPreferedQuoteKey, and every other call
		// returns null.
		return (IOrder) Proxy.newProxyInstance(IOrder.class.getClassLoader(), new Class<?>[] { IOrder.class },
				(proxy, method, args) -> method.getName().equals("getStatus") ? value
						: method.getName().equals("getPreferedQuoteKey") ? security : null);
	}
}
