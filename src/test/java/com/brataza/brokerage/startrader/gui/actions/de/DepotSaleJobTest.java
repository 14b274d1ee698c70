package com.brataza.brokerage.startrader.gui.actions.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.GraphicsEnvironment;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.jobs.AbstractJob;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobFactory;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;

/**
 * The depot sale of several rows (depot row menu "Verkaufen"), logged in against the stand-ins: a
 * row's order, filled as the action fills it from the user default order, is placed by the job
 * dialog's job without the user picking anything in its row. The position details' Übersicht then
 * adds up: Stück + Käufe − Verkäufe abgerechnet = Bestand, less the open sales = Verfügbar.
 */
public class DepotSaleJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void aDepotRowIsSoldAsTheActionFillsIt() throws Exception {
		// a depot row's order (DepotEntryWithFirstLevel) of 10 A0TST1 at GER, made a sale as getOrders does
		BaseOrder order = OSGiServices.get(OrderController.class).createOrder();
		order.setValue(3, "10");
		order.setValue(56, "A0TST1");
		order.setValue(57, "WKN");
		order.setValue(8, "GER");
		order.get(0).setValue("S");
		order.get(384).toDefault();
		order.get(383).toDefault();
		new DepotSaleActionDE().createTemplateOrder(order);
		assertEquals("N", order.getValue(6)); // Handelsart keine

		OrderExecuteParameters parameters = new OrderExecuteParameters(); // as getArguments hands it on
		parameters.setOrder(order);
		((AbstractJob) JobFactory.getJob(JobFactory.ORDER_EXECUTE_JOB)).executeJob(parameters);
		assertFalse("order number", order.get(13).isNull());
	}

	@Test
	public void theOverviewOfAPositionAddsUpAfterASale() throws Exception {
		StandInProgram.placeOrder("S", "A0TST2", "M", null); // executed at once
		StandInProgram.placeOrder("S", "A0TST2", "L", "30.00"); // open, above the last price 21.37
		IAccount account = ((IAccountServiceDE) OSGiServices.get(IAccountService.class)).getRootAccountDestination().getAccount();
		OSGiServices.get(IAccountService.class).updateDepot(account, null);
		IDepotDE depot = (IDepotDE) account.getDepot();
		IPortfolioPositionDE position = (IPortfolioPositionDE) depot.getPortfolioPosition((IDepotPositionDE) depot.getDepotPosition(1));
		// as DepotDetailsPanelDE.loadPortfolio shows them
		assertEquals("400 +0 -10 =390 10 =380", position.getSecurityTotalAmount().getSystemValue() + " +" + position.getExecutedPurchases().getSystemValue()
				+ " -" + position.getExecutedSales().getSystemValue() + " =" + position.getSecurityEffectiveAmount().getSystemValue() + " "
				+ position.getOpenSales().getSystemValue() + " =" + position.getSecurityScheduledAmount().getSystemValue());
	}
}
