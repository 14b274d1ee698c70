/*
 * Builds a ChartOrder for a buy limit order whose instrument context and original order are
 * dynamic proxies, then checks that its controller refuses the switch from limit to market. Each
 * proxy answers a call that returns an interface with another proxy that has the same handler, so
 * any chain of service lookups resolves without real services. Every boolean query answers false,
 * which includes the answers about editable fields.
 */
package com.brataza.module.gui.graphicaltrading.controllers;

import static org.junit.Assert.assertFalse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.OrderType;
import com.brataza.module.gui.graphicaltrading.helpers.TrailingNotation;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.module.gui.graphicaltrading.simulation.VirtualOrderData;
import com.brataza.service.bm.orders.IOrder;

/**
 * A changed order in the chart switches between limit and market only as the editable-fields
 * service allows.
 */
public class AbstractChartOrderControllerTest {

	@Test
	public void aChangedOrderSwitchesToMarketOnlyAsTheServiceAllows() {
		// chart trading's services, each answering with a further such object (or none); the
		// editable fields allow no switch
		InvocationHandler services = new InvocationHandler() {
			// An interface return type gets a new proxy of that type with this same handler, so
			// nested calls behave the same way. A boolean return type gets false, and any other
			// return type gets null.
			public Object invoke(Object proxy, Method method, Object[] args) {
				Class<?> type = method.getReturnType();
				return type.isInterface() ? Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this)
						: type == boolean.class ? Boolean.FALSE : null;
			}
		};
		// This is the original order that the virtual order data hands back. Because it is also a
		// proxy, reading its fields gives proxies, false or null.
		IOrder original = (IOrder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IOrder.class }, services);
		ChartOrder order = new ChartOrder((IChartInstrumentContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IChartInstrumentContext.class }, services),
				new VirtualOrderData(OrderType.Buy, OrderModel.Limit, OrderSupplement.Normal, TrailingNotation.Abs) {
					// The override gives the virtual order an original order, so the order counts
					// as a change of an existing one.
					public IOrder getOriginalOrder() {
						return original;
					}
				});

		// Because every answer from the services is false, the switch from limit to market must be
		// refused.
		assertFalse(order.getController().isLimitToMarketPossible());
	}
}
