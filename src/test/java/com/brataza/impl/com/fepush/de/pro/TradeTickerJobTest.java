package com.brataza.impl.com.fepush.de.pro;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.tables.de.pro.TradeTickerTableDEPRO;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.TradeTickerTableModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IExecutionDEPRO;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;

/**
 * The trade ticker (Ausführungen) of the PRO variant, with the role granted and the order push and
 * ticker bought by the test: orders executed at once arrive there by push, each as the exchange's
 * note first and then as the booked execution in the same line. Sorted by WKN, the row picked in
 * its table gives the order attributes of the trade it shows.
 */
public class TradeTickerJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro();
		StandInProgram.subscribe("pushOrder:POI-PAKET", "pushOrder:PT-PAKET");
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void anExecutionArrivesInTheTradeTicker() throws Exception {
		// online once the push connection answers
		StandInProgram.waitUntil(() -> OSGiServices.get(IFrontEndPushManager.class).getPushState().getState() == IFEPushState.PUSH_ONLINE);
		TradeTickerTableModelDEPRO ticker = StandInProgram.onEventThread(TradeTickerTableModelDEPRO::getInstance);

		StandInProgram.placeOrder("B", "A0TST1", "M", null);
		String orderNo = StandInProgram.placeOrder("S", "A0TST2", "M", null).getValue(13);
		// a line each, newest first: the booked execution takes the place of the exchange's note
		StandInProgram.waitUntil(() -> ticker.getRowCount() == 2
				&& "EXECUTION".equals(((IExecutionDEPRO) ticker.getAnchor(0)).getExecutionType()));
		assertEquals(orderNo, ticker.getValueAt(0, 13).toString());
		assertEquals("10", ticker.getValueAt(0, 279).toString());
		assertEquals("21,37", ticker.getValueAt(0, 23).toString());

		String wkn = StandInProgram.onEventThread(() -> {
			TradeTickerTableDEPRO table = new TradeTickerTableDEPRO("Ausführungen");
			table.load((Element) null); // its shipped setup, as the Konto menu opens it
			table.changeModelSort(new SortConfiguration(2, true)); // by WKN, as a click on its header
			table.getTable().setRowSelectionInterval(0, 0);
			return table.getOrderAttributes().getValue(56);
		});
		assertEquals("A0TST1", wkn);
	}
}
