package com.brataza.brokerage.startrader.gui.panels.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.Collection;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.util.ClassResolver;
import com.extensions.chart.gui.core.DateTimeController;

/**
 * A chart of the program, logged in against the stand-in servers by a customer who bought the
 * chart subscription: opened for a security with a historic period, as the chart menu opens it,
 * it shows the security's daily history from the market-data stand-in; the intraday days of a
 * security without trades come back without ticks.
 */
public class ChartJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.subscribe("push:PUSH-PAKET", "chart:CHART-PAKET"); // paid for by the test
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void aChartOpenedWithAHistoricPeriodShowsTheDailyHistory() throws Exception {
		assertTrue(OSGiServices.get(IAboAdministrationService.class).isAuthorizedForCharts());
		Object[] parameters = { null, OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER"),
				Boolean.FALSE, 7, 3 }; // three months, as the chart menu's preset
		IChartPanel[] panel = new IChartPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = ClassResolver.getObject(IChartPanel.class, parameters,
				CreateIChartAction.CONSTRUCTION_PARAMETER_CLASSES));
		ChartComponent chart = panel[0].getChartTool().getRootChartComponent();
		long end = System.currentTimeMillis() + 20000;
		while (chart.getExtremMin() != 83.11 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// the close of each trading day, the first one the oldest in the stand-in's data
		assertEquals(83.11, chart.getExtremMin(), 0);
		assertEquals(84.12, chart.getExtremMax(), 0);
		assertTrue(DateTimeController.getDateTimeString(chart.convertIndexToDateTime(0)).startsWith("02.05.2024"));
	}

	@Test
	public void aChartOfAnUnknownCodeKeepsTheCodeAsNameAndSaysThatItHasNoPrices() throws Exception {
		MdalChartInstrument instrument = new MdalChartInstrument(
				OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("ZZZZZZ", "WKN", "GER"));
		ISecurityInfoManager infos = OSGiServices.get(ISecurityInfoManager.class);
		// the info of a code that the market data don't know, as the info manager hands it on
		instrument.securityInfoReceived(infos.getSecurityInfo(infos.createSecurityData("ZZZZZZ", "WKN", null), 2));
		assertEquals("ZZZZZZ/GER", instrument.getInstrumentName(false));
		instrument.addChartDataTickListener((source, tick) -> { }); // as the chart opens its prices
		StandInProgram.waitUntil(() -> instrument.getErrors() != null);
		assertArrayEquals(new String[] { "Für dieses Wertpapier liegen keine Kurse vor." }, instrument.getErrors());
	}

	@Test
	public void theIntradayDaysOfASecurityWithoutTradesComeBackEmpty() {
		MdalChartInstrument instrument = new MdalChartInstrument(
				OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST2", "WKN", "GER")); // no trades in the data
		Collection<?> ticks = instrument.getIntradayData(2, 0); // three days, as the chart tool asks for them
		assertNotNull(ticks);
		assertTrue(ticks.isEmpty());
	}
}
