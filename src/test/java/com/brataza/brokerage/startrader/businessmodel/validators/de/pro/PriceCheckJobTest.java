package com.brataza.brokerage.startrader.businessmodel.validators.de.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.text.NumberFormat;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

/**
 * The PRO variant's price check (Einstellungen > Preisprüfung, "Ablehnung ab"), with the role and
 * the market-data push bought by the test: a sale worth more than the maximum is refused when it is
 * sent, valued at the last price, currency and unit note that the push brings for its security.
 */
public class PriceCheckJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro(); // the PRO variant's account role, granted by the test
		StandInProgram.subscribe("push:PUSH-PAKET");
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void aSaleAboveTheMaximumValueIsRefused() throws Exception {
		PriceCheckValidityControllerDEPRO check = OSGiServices.get(PriceCheckValidityControllerDEPRO.class);
		check.setMaximalValueRejection(5000);
		check.setMaximalValueRejectionActive(true);
		// refusing on a price deviation makes a missing price a refusal too, not a question
		check.setMaximalPercentageCourseDifference(50);
		check.setPercentageActive(true);
		check.setPercentageMode(PriceCheckValidityControllerDEPRO.MODE_REJECT);

		BaseOrder order = StandInProgram.newOrder("S", "A0TST1", "M", null);
		order.setValue(3, "100");
		OrderExecuteParameters parameters = new OrderExecuteParameters();
		parameters.setOrder(order);
		try {
			BusinessModel.getInstance().executeOrder(parameters, null, false);
			fail("sent");
		} catch (OrderException e) {
			NumberFormat format = NumberFormat.getInstance();
			// 100 at the last price 84.12 EUR
			assertEquals(NLS.getNLS("PriceCheck.max.price.check", new Object[] { format.format(8412.0), format.format(5000.0) }),
					e.getMessage());
		}
	}
}
