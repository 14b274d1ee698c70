package com.brataza.brokerage.startrader.businessmodel.de.pro;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.tables.ProfitLossTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossRowDEPRO;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.util.ClassResolver;

/**
 * The P&amp;L table of the PRO variant with the order push bought by the test: the table loads the
 * day's executions itself when it is made (nothing else loads them at login), and an execution
 * pushed then shows at its price in pieces.
 */
public class ProProfitLossPushJobTest {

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
	public void theTableLoadsWhenMadeAndShowsAPushedExecutionAtItsPrice() throws Exception {
		StandInProgram.waitUntil(() -> OSGiServices.get(IFrontEndPushManager.class).getPushState().getState() == IFEPushState.PUSH_ONLINE);
		IDelegatingProfitLossDataDEPRO data = OSGiServices.get(IDelegatingProfitLossDataDEPRO.class);
		// as the Konto menu's entry "Gewinn und Verlust" makes the table
		StandInProgram.onEventThread(() -> ClassResolver.getObject(ProfitLossTable.class, new Object[] { "default" }, new Class[] { String.class }));
		StandInProgram.waitUntil(() -> data.getActiveInstance() != null);

		StandInProgram.placeOrder("B", "A0TST1", "M", null); // executed at once at 84.12, pushed
		StandInProgram.waitUntil(() -> data.getActiveInstance().getRowsAsList().size() == 1);
		IProfitAndLossRowDEPRO row = data.getActiveInstance().getRow(0);
		assertEquals("84.12", row.getAverageQuotationBuyDisplay().getSystemValue());
	}
}
