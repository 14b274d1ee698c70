package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;
import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.Observable;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.WaitService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.push.de.pro.IMarketDataMergeClockedServiceDEPRO;

/**
 * The watchlist of the PRO variant, logged in against the stand-ins with the role granted by the
 * test: a row taken out of it no longer listens to the depot.
 */
public class WatchlistTableModelDEPROTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro(); // the PRO variant's account role, granted by the test
		StandInProgram.loggedIn();
		WaitService.waitForServices(IMarketDataMergeClockedServiceDEPRO.class); // the watchlist's quotes
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void aRemovedRowNoLongerObservesTheDepot() throws Exception {
		WatchlistTableModelDEPRO model = new WatchlistTableModelDEPRO();
		Observable depot = (Observable) BusinessModel.getInstance().getObservable(16);
		int observers = depot.countObservers();

		model.insertQuoteKeys(List.of(OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER")), 0);
		waitUntil(() -> model.getRowCount() == 2);
		assertEquals(observers + 1, depot.countObservers());
		model.removeRow(0); // as Löschen does with the selected row
		assertEquals(observers, depot.countObservers());
	}
}
