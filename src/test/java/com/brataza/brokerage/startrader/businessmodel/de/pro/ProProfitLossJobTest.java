package com.brataza.brokerage.startrader.businessmodel.de.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.GraphicsEnvironment;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IExecutionDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossRowDEPRO;

/**
 * The P&amp;L table of the PRO variant ("Gewinn und Verlust"), logged in against the stand-ins with
 * the role granted by the test: its refresh loads the day's executions of the depot (MWProfitAndLoss)
 * into one row per security, here a market buy executed at the last price.
 */
public class ProProfitLossJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro(); // the PRO variant's account role, granted by the test
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void theRefreshShowsTheDaysExecutionsOfTheDepot() throws Exception {
		StandInProgram.placeOrder("B", "A0TST1", "M", null); // executed at once at 84.12

		// as the table's refresh (RefreshProfitLossActionDEPRO) does
		IAccountServiceDEPRO accounts = OSGiServices.get(IAccountServiceDEPRO.class);
		IProfitAndLossDataDEPRO data = accounts.getProfitAndLossInitData(
				(IAccountDEPRO) accounts.getRootAccountDestination().getAccount(), null);
		IDelegatingProfitLossDataDEPRO table = OSGiServices.get(IDelegatingProfitLossDataDEPRO.class);
		table.setNewInstance(data);

		// the executions of earlier days (shipped orders) are not the day's
		assertEquals(1, table.getActiveInstance().getRowsAsList().size());
		IProfitAndLossRowDEPRO row = table.getActiveInstance().getRow(0);
		assertEquals("A0TST1 10.0 84.12 1", row.getWknDE().getSystemValue() + " " + row.getSecurityAmountBuy().getSystemValue() + " "
				+ row.getAverageQuotationBuy().getSystemValue() + " " + row.getExecutionCount().getSystemValue());
		// the cancel flag as the settings take it (none for an execution), not refused
		assertNotNull(((IExecutionDEPRO) ((Map.Entry<?, ?>) table.getActiveInstance().getExecutions().next()).getValue()).getIsCancelExecutionDEPRO());
	}
}
