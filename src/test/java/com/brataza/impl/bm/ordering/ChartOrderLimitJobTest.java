package com.brataza.impl.bm.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.WaitService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.ordering.IOrderLimitService;
import com.brataza.service.bm.securityinfo.ISecurityInfoService;
import com.brataza.service.bm.securityinfo.ISecurityInfoWithStockExchange;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * An order's limit changed by dragging its line in a chart: the chart trading container hands the
 * dragged value, as a limit of the order's exchange, to the limit service, which checks it against
 * the limit steps of the settings (configuration.joinOrder) and puts a value off the steps onto
 * the nearest one, for the change dialog to show.
 */
public class ChartOrderLimitJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.loggedIn();
		WaitService.waitForServices(IOrderLimitService.class);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void aDraggedLimitIsPutOntoTheLimitStepOfItsPriceBand() throws Exception {
		assertEquals(new BigDecimal("80.12"), adapted(80.123));
		assertEquals(new BigDecimal("0.556"), adapted(0.5555));
		assertTrue(OSGiServices.get(IOrderLimitService.class).validateOrderLimit(limit(80.12), gerExchange()));
	}

	/** A price in a chart is put onto its exchange's limit step, as ChartInstrumentContainer.adaptToResolution does. */
	@Test
	public void aPriceOnALimitStepStaysAsItIs() throws Exception {
		ISecurityInfoWithStockExchange info = OSGiServices.get(ISecurityInfoService.class).getSecurityInfoWithStockExchange(
				OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER"), ISecurityInfoService.DetailsLevel.ALL_INFO);
		assertEquals(new BigDecimal("80.13"), info.getResolvedLimit(80.13, "GER").getValue());
	}

	/** As ChartTradingContainer.adaptLimit does with the dragged value of an order at GER. */
	private static BigDecimal adapted(double dragged) throws Exception {
		IOrderLimitService service = OSGiServices.get(IOrderLimitService.class);
		ICSLimitQuotation limit = limit(dragged);
		assertFalse(service.validateOrderLimit(limit, gerExchange()));
		IBigDecCSValue result = service.getAdaptedLimit(limit, gerExchange());
		assertTrue(result instanceof ICSLimitQuotation); // the chart's callers cast it back
		return result.getValue().stripTrailingZeros();
	}

	/** The dragged line's value as a limit, as the chart trading container makes it. */
	private static ICSLimitQuotation limit(double value) {
		return OSGiServices.get(ICSValueFactory.class).get(ICSLimitQuotation.class, value);
	}

	private static ICSStockExchangeId gerExchange() throws Exception {
		return OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class, "GER");
	}
}
