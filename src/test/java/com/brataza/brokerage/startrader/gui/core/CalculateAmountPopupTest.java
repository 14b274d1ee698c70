package com.brataza.brokerage.startrader.gui.core;

import static org.junit.Assert.assertEquals;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;

/**
 * Stück berechnen beside the Ordermaske's quantity, for a customer who bought the market-data push:
 * the calculator opened over 13 pieces of A0TST1 at GER (last 84,12, so 1.093,56) leaves 13 in
 * the quantity, also when a quote arrives while it is open.
 */
public class CalculateAmountPopupTest {

	@Test
	public void openingTheCalculatorKeepsTheQuantity() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.subscribe("push:PUSH-PAKET"); // paid for by the test
		StandInProgram.loggedIn();
		JFrame frame = new JFrame();
		try {
			AnzahlValuePanel quantity = onEventThread(() -> {
				AnzahlValuePanel panel = new AnzahlValuePanel(null);
				frame.add(panel);
				frame.pack();
				frame.setVisible(true);
				panel.changeInstrument(OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("A0TST1", "WKN", "GER"));
				panel.setTextValue("13");
				return panel;
			});
			CalculateAmountPopup popup = (CalculateAmountPopup) quantity.calculateAmountPopup;
			waitUntil(() -> popup.firstLevel != null && popup.firstLevel.getLastQuote() != null);
			onEventThread(() -> {
				popup.setVisible(true); // the calculator button
				return null;
			});
			assertEquals("13", onEventThread(() -> quantity.getTextValue()));
			onEventThread(() -> {
				popup.valueChanged(null); // as a quote of the feed
				return null;
			});
			assertEquals("13", onEventThread(() -> quantity.getTextValue()));
		} finally {
			onEventThread(() -> {
				frame.dispose();
				return null;
			});
			StandInProgram.stopServers();
		}
	}
}
