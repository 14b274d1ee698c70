package com.brataza.brokerage.startrader.gui.tables.de.pro;

import static org.junit.Assert.assertEquals;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.showing;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.WaitService;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * The order templates table (Ordervorlagen) of the PRO variant, whose Best and Join buttons give a
 * template a new limit through the templates service.
 */
public class PredefinedOrdersTableDEPROTest {

	/** A new limit for a template the service no longer holds (deleted meanwhile): the user is told. */
	@Test
	public void aLimitTheServiceRejectsIsShownToTheUser() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro(); // the PRO variant's account role, granted by the test
		StandInProgram.loggedIn(); // the templates service and its order converter come with the login
		int shown;
		try {
			WaitService.waitForServices(IOrderConverterInClientCore.class, IPredefinedOrdersService.class);
			BaseOrder template = StandInProgram.newOrder("B", "A0TST1", "L", "80.00");
			template.setValue(410, "4711"); // its reference id; the service holds no template of it
			PredefinedOrdersTableDEPRO table = onEventThread(() -> new PredefinedOrdersTableDEPRO("Ordervorlagen"));
			ICSValue limit = OSGiServices.get(ICSValueFactory.class).getCSValueObject(384, "81.00", false);
			SwingUtilities.invokeLater(() -> table.updateOrder(template, limit)); // as Best does
			waitUntil(() -> showing(JOptionPane.class) != null);
			shown = onEventThread(() -> {
				JOptionPane message = showing(JOptionPane.class);
				message.setValue(JOptionPane.OK_OPTION); // OK
				return message.getMessageType();
			});
		} finally {
			StandInProgram.stopServers();
		}
		assertEquals(JOptionPane.WARNING_MESSAGE, shown); // a user error
	}
}
