package com.brataza.brokerage.startrader.gui.panels.de.pro;

import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

import javax.swing.table.TableCellEditor;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.gui.controls.EnumerationComboBox;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.model.de.pro.TradingLineTableModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.OrderEditorTable;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.lib.core.transfer.helper.ComponentTransferObjectImpl;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.ITransferOrderToTradingLine;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassResolver;

/**
 * The trading line of the PRO variant ("Handelszeile" of the Konto menu), logged in against the
 * stand-ins with the role granted by the test: its choices are edited in their cells, here the
 * order type (Art), which the line's order then has.
 */
public class ProTradingLineJobTest {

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
	public void theOrderTypeIsChosenInItsCell() throws Exception {
		String orderType = onEventThread(() -> {
			TradingLinePanel line = ClassResolver.getObject(TradingLinePanel.class, new Object[] { "Handelszeile" },
					new Class[] { String.class });
			line.load("default"); // as the Konto menu's entry (PanelManager) loads a new panel
			OrderEditorTable table = (OrderEditorTable) line.getTable();
			int art = table.convertColumnIndexToView(0);
			// the editor of the Art cell, as editing the cell (a click) takes it
			TableCellEditor editor = table.getCellEditor(0, art);
			((EnumerationComboBox) editor.getTableCellEditorComponent(table, null, true, 0, art)).setSelectItemByValue("S");
			return table.getOrderDisplaySet().getOrder().getValue(0);
		});
		assertEquals("S", orderType);
	}

	/** A new line's order is a buy (Kauf) before its Art is chosen, as its Art cell shows. */
	@Test
	public void aNewLineHasAnOrderType() throws Exception {
		String orderType = onEventThread(() -> {
			TradingLinePanel line = ClassResolver.getObject(TradingLinePanel.class, new Object[] { "Handelszeile" },
					new Class[] { String.class });
			line.load("default");
			return line.getOrderDisplaySet().getOrder().getValue(0);
		});
		assertEquals("B", orderType);
	}

	/**
	 * The line's order defaults (Einstellungen, Handelszeile, Ordervorgaben) are its own: the amounts its
	 * amount cell offers are the line's, not the order panel's.
	 */
	@Test
	public void theLineOffersItsOwnAmounts() throws Exception {
		IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
		config.setString("amount.step1", "5");
		config.setString("tradingLine.amount.step1", "77");
		OSGiServices.get(BusinessModelConfiguration.class).initUserDependentData(); // read as at the login
		String amount = onEventThread(() -> {
			TradingLinePanel line = ClassResolver.getObject(TradingLinePanel.class, new Object[] { "Handelszeile" },
					new Class[] { String.class });
			line.load("default");
			return ((OrderEditorTable) line.getTable()).getOrderDisplaySet().getOrderEditorDefaults().getAmount()[0];
		});
		assertEquals("77", amount);
	}

	/**
	 * The open order 100002 of the order book, taken into the line for a change
	 * (ToTradingLineForChangeActionDEPRO, as a click on its row does), is changed with the line's
	 * "Ändern".
	 */
	@Test
	public void anOrderOfTheOrderBookIsChangedInTheLine() throws Exception {
		JButton change = onEventThread(() -> {
			TradingLinePanel line = ClassResolver.getObject(TradingLinePanel.class, new Object[] { "Handelszeile" },
					new Class[] { String.class });
			line.load("default");
			OSGiServices.get(IPanelManager.class).registerPanel(line); // as the Konto menu's entry
			OSGiServices.get(ITransferOrderToTradingLine.class).transferForPossibleChange(orderBook().get("100002"),
					new ComponentTransferObjectImpl(line));
			OrderEditorTable table = (OrderEditorTable) line.getTable();
			int send = table.convertColumnIndexToView(TradingLineTableModelDEPRO.BUTTON_BUYSELL_INDEX);
			return (JButton) table.getCellEditor(0, send).getTableCellEditorComponent(table, null, true, 0, send);
		});
		assertEquals("Ändern", change.getText());
		onEventThread(() -> {
			change.doClick();
			return null;
		});
		// the server has the order changed (H)
		StandInProgram.waitUntil(() -> "H".equals(orderBook().get("100002").getStatus().getSystemValue()));
	}

	/** The orders of the depot in the program's order list, fetched from the server, by order number. */
	private static Map<String, IOrder> orderBook() {
		@SuppressWarnings("unchecked")
		IOrderInfoService<IOrder> orders = OSGiServices.get(IOrderInfoService.class);
		ICSDepotNo depot = OSGiServices.get(IAccountServiceDE.class).getRootAccountDestination().getAccount().getDepot().getNumber();
		Map<String, IOrder> byNumber = new HashMap<String, IOrder>();
		for (IEventEntry<IOrder> entry : orders.getEntries(depot, true).getEntries()) {
			byNumber.put(entry.getPayload().getOrderNo().getSystemValue(), entry.getPayload());
		}
		return byNumber;
	}
}
