package com.brataza.brokerage.startrader.push.de.pro;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * The own orders that the PRO variant counts into a security's order book: an open limit order
 * pushed again as partly executed stays one order, not two.
 */
public class CountingOwnOrderListDEPROTest {

	@Test
	public void aLimitOrderPushedAgainAsPartlyExecutedIsCountedOnce() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startProVariant();
		StandInProgram.start();
		ICSMasterOrderNumberDEPRO orderNo = OSGiServices.get(ICSValueFactory.class).get(ICSMasterOrderNumberDEPRO.class, "100002");
		CountingOwnOrderListDEPRO orders = new CountingOwnOrderListDEPRO("B");

		orders.addOrUpdateCountingOwnOrderModelDEPRO(CountingOwnOrderListDEPRO.LIMIT_ORDER_LIST_INDEX, null, null, null, null,
				false, orderNo, IEventEntry.Visibility.VISIBLE, IEventEntry.SubType.ADD);
		orders.addOrUpdateCountingOwnOrderModelDEPRO(CountingOwnOrderListDEPRO.LIMIT_ORDER_LIST_INDEX, null, null, null, null,
				false, orderNo, IEventEntry.Visibility.VISIBLE, IEventEntry.SubType.NONE); // partly executed

		assertEquals(1, orders.getLimitOrderList().size());
	}
}
