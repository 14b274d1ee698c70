package com.brataza.brokerage.startrader.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.showing;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IRequestFactoryOld;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.WaitService;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.ui.UIService;

/**
 * The order dialogs of the program, started as with -c DE (without its windows): OK checks the
 * order that the display set makes from the input, shows why it is rejected and stays open, or
 * closes with result 1 so that the caller takes the order from the display set; the delete
 * dialog asks for the TAN unless the session TAN is in use and hands on the display set's codes.
 * Cancel closes a dialog on the event thread. A limit typed and cleared leaves a market order.
 * A stop order without order supplement shows its order model.
 */
public class OrderDialogTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start(); // once a run, shared with the other tests
		WaitService.waitForServices(OrderController.class, OrderDisplaySetController.class, UIService.class);
	}

	@Test
	public void okShowsWhyTheCheckerRejectsTheOrderAndHandsOnTheCheckedOrder() throws Exception {
		BaseOrder order = OSGiServices.get(OrderController.class).createDefaultOrder();
		order.setValue(0, "B");
		Hashtable<Integer, Integer> amountEditable = new Hashtable<Integer, Integer>();
		amountEditable.put(3, DisplaySet.I_EDITABLE);
		// the display set is its own checker: an order needs an amount
		OrderDisplaySet displaySet = new OrderDisplaySet() {
			public void verifyOrder(OrderDisplaySet display, BaseOrder toCheck) throws OrderException {
				if (toCheck.get(3).isNull()) {
					throw new OrderException(OrderException.USER_ERROR, "Bitte Stückzahl angeben");
				}
			}
		};
		OrderDialog dialog = onEventThread(() -> new OrderDialog(
				OrderPanel.createPanel(order, OrderPanel.ORDER, amountEditable, true, displaySet), null, "order.dialog.change"));
		show(dialog);

		assertEquals("Bitte Stückzahl angeben", clickAndReadMessage(dialog.ok));
		assertTrue(dialog.isShowing());
		assertFalse(dialog.getModalResult() == 1);

		onEventThread(() -> {
			((ITextField) displaySet.getComponent(3)).setTextValue("25");
			return null;
		});
		SwingUtilities.invokeLater(dialog.ok::doClick);
		waitUntil(() -> !dialog.isShowing());
		assertEquals(1, dialog.getModalResult());
		BaseOrder checked = dialog.getOrderPanel().getDisplaySet().getOrder();
		assertEquals("25", checked.get(3).getLocalizedValue());
		assertEquals("B", checked.get(0).getSystemValue());
	}

	@Test
	public void deleteDialogTakesTheTanUnlessTheSessionTanIsUsedAndHandsOnTheCodes() throws Exception {
		Session session = OSGiServices.get(Session.class);
		BaseOrder order = OSGiServices.get(OrderController.class).createDefaultOrder();

		OrderDeleteDialog dialog = onEventThread(() -> new OrderDeleteDialog(order));
		OrderDisplaySet displaySet = dialog.getOrderPanel().getDisplaySet();
		assertTrue(displaySet.checkEditable(11));
		// its mobile TAN button asks for a mobile TAN for an order cancel
		assertEquals(IRequestFactoryOld.ORDER_CANCEL_REQUEST,
				((OneTimeKeyPanelDE) displaySet.getComponent(11)).getRequestMobileTanAction().getRequestType());
		displaySet.setOrderActionPath(null, new IOrderActionCodeKeeper() {
			public String getOrderActionCode() {
				return "AM";
			}

			public void setOrderActionCode(String actionCode) {
			}
		});
		show(dialog);
		onEventThread(() -> {
			((ITextField) displaySet.getComponent(11)).setTextValue("123456");
			return null;
		});
		SwingUtilities.invokeLater(dialog.ok::doClick);
		waitUntil(() -> !dialog.isShowing());

		assertEquals(1, dialog.getModalResult());
		assertEquals("123456", displaySet.getOrder().get(11).getSystemValue());
		assertEquals("AM", dialog.getOrderAction());
		assertEquals(displaySet.getOrderFormCode(), dialog.getOrderForm());

		// with a session TAN the order is deleted without asking for one
		session.setSessionTan(OSGiServices.get(ICSValueFactory.class).getCSValueObject(11, "654321", true));
		try {
			OrderDeleteDialog withSessionTan = onEventThread(() -> new OrderDeleteDialog(order));
			show(withSessionTan);
			SwingUtilities.invokeLater(withSessionTan.ok::doClick);
			waitUntil(() -> !withSessionTan.isShowing());
			assertEquals(1, withSessionTan.getModalResult());
		} finally {
			session.setSessionTan(null);
		}
	}

	@Test
	public void anOrderWhoseLimitIsClearedIsAMarketOrderAgain() throws Exception {
		BaseOrder order = OSGiServices.get(OrderController.class).createDefaultOrder();
		order.setValue(383, "M"); // Market/Limit
		Hashtable<Integer, Integer> limitEditable = new Hashtable<Integer, Integer>();
		limitEditable.put(384, DisplaySet.I_EDITABLE);
		OrderDisplaySet displaySet = new OrderDisplaySet();
		onEventThread(() -> OrderPanel.createPanel(order, OrderPanel.ORDER, limitEditable, true, displaySet));
		// a limit typed makes a limit order, the limit cleared (as the mask's reset clears it) a market order
		for (String[] limitAndModel : new String[][] { { "20,00", "L" }, { "", "M" } }) {
			onEventThread(() -> {
				((ITextField) displaySet.getComponent(384)).setTextValue(limitAndModel[0]);
				return null;
			});
			waitUntil(() -> limitAndModel[1].equals(displaySet.getOrder().get(383).getSystemValue()));
		}
	}

	@Test
	public void aStopOrderWithoutOrderSupplementShowsItsOrderModel() throws Exception {
		BaseOrder order = OSGiServices.get(OrderController.class).createDefaultOrder();
		order.setValue(383, "SM"); // a stop order as the server sends it, without order supplement
		OrderDisplaySet displaySet = new OrderDisplaySet();
		onEventThread(() -> OrderPanel.createPanel(order, OrderPanel.ORDER, new Hashtable<Integer, Integer>(), true, displaySet));
		assertEquals("SM", displaySet.getCSValue(392).getSystemValue());
	}

	@Test
	public void cancelClosesTheDialogOnTheEventThread() throws Exception {
		BaseOrder order = OSGiServices.get(OrderController.class).createDefaultOrder();
		boolean[] disposedOnEventThread = new boolean[1];
		OrderDialog dialog = onEventThread(() -> new OrderDialog(OrderPanel.createPanel(order, OrderPanel.ORDER,
				new Hashtable<Integer, Integer>(), true, new OrderDisplaySet()), null, "order.dialog.change") {
			public void dispose() {
				disposedOnEventThread[0] = SwingUtilities.isEventDispatchThread();
				super.dispose();
			}
		});
		show(dialog);
		SwingUtilities.invokeLater(dialog.cancel::doClick);
		waitUntil(() -> !dialog.isDisplayable());
		assertEquals(2, dialog.getModalResult());
		assertTrue(disposedOnEventThread[0]);
	}

	/** Opens the modal dialog as the program does and returns once it shows. */
	private static void show(OrderDialog dialog) throws Exception {
		SwingUtilities.invokeLater(() -> {
			dialog.pack();
			dialog.setVisible(true);
		});
		waitUntil(dialog::isShowing);
	}

	/** Clicks the button, waits for the message the program shows, closes it and returns its text. */
	private static String clickAndReadMessage(JButton button) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		CsJOptionPane[] pane = new CsJOptionPane[1];
		waitUntil(() -> (pane[0] = showing(CsJOptionPane.class)) != null);
		onEventThread(() -> {
			pane[0].setValue(JOptionPane.OK_OPTION);
			return null;
		});
		Object message = pane[0].getMessage();
		return String.valueOf(message instanceof Object[] ? ((Object[]) message)[0] : message);
	}
}
