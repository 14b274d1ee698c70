/*
 * Builds a batch of sell orders from depot positions and hands them to the multi-order handling of
 * MultiOrderAction. getOrder and getOrders take the orders from the superclass, mark each as a
 * sale and reset certain fields to their defaults. They then fill still-empty fields from the
 * user's default order via createTemplateOrder. getOrders also drops orders whose depot position
 * does not allow a sale, and getArguments wraps the remaining orders in OrderExecuteParameters for
 * execution. A single-order trigger runs the same multi-order path.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.jobs.JobDialog;
import com.brataza.brokerage.startrader.gui.jobs.OrderJobTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Meta Action ausfuehren.<br>
 */
public class DepotSaleAction extends MultiOrderAction {
	/*
	 * @see com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction#getDialogTitleKey()
	 */
	protected String getDialogTitleKey() {
		return "order.dialog.depot.sale";
	} // getDialogTitleKey

	/*
	 * @see com.brataza.brokerage.startrader.gui.actions.OrderAction#getExecutionMode()
	 */
	public int getExecutionMode() {
		return 34;
	} // getExecutionMode

	/*
	 * @see com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction#getFactoryKey()
	 */
	protected int getFactoryKey() {
		return 1;
	} // getFactoryKey

	/**
	 * Einzelauftrag ausfuehren.
	 */
	protected int singleApplicationActionPerformed(ActionEvent event) throws Exception {
		multiApplicationActionPerformed(event);// auch hier die komplette Meta-Action ausfuehren.

		return 1;
	} // singleApplicationActionPerformed

	/**
	 * Auftrag holen.
	 *
	 * @return den Auftrag
	 * @exception OrderException Fehler
	 */
	public BaseOrder getOrder() throws OrderException {
		BaseOrder order = super.getOrder();

		try {
			// A null order from the superclass is returned unchanged; unlike getOrders, this path
			// does not reset field 383.
			if (order != null) {
				// Verkauf setzen
				order.get(0).setValue("S");
				order.get(384).toDefault();
				createTemplateOrder(order);
			}
		} catch (CSValueException e) {
			// A CSValueException from setting the fields is rethrown as a system-error
			// OrderException.
			throw new OrderException(OrderException.SYSTEM_ERROR, e.getMessage());
		}

		return order;
	} // getOrder

	/**
	 * Auftraege holen.<br>
	 *
	 * @return Auftraege
	 * @exception OrderException Fehler
	 */
	public Vector getOrders() throws OrderException {
		Vector orders = super.getOrders();
		int i = orders.size();

		// Each order is converted in place first; one failing field aborts the whole call with an
		// OrderException.
		for (i = 0; i < orders.size(); i++) {
			BaseOrder order = (BaseOrder) orders.elementAt(i);

			try {
				// Verkauf setzen
				order.get(0).setValue("S");
				order.get(384).toDefault();
				order.get(383).toDefault();
				createTemplateOrder(order);
			} catch (CSValueException e) {
				throw new OrderException(OrderException.SYSTEM_ERROR, e.getMessage());
			}
		} // for

		// rausnehmen der Auftraege, die nicht verkauft werden koennen.
		for (i = orders.size() - 1; i > -1; i--) {
			BaseOrder order = (BaseOrder) orders.elementAt(i);
			IDepotPosition depotPos = order.getReferenceObject(IDepotPosition.class);
			boolean canInclude = false;

			// An order stays only if it references a depot position whose sell-possible flag is
			// null, empty or "1" and whose order amount is not negative. An order without a depot
			// position is always removed.
			if (depotPos != null)
				canInclude = (CSValueHelper.checkForNull(depotPos.getSellPossible())
							|| depotPos.getSellPossible().getSystemValue().length() == 0
							|| "1".equals(depotPos.getSellPossible().getSystemValue()))
							& (depotPos.getOrderAmount().toDouble() >= 0);

			if (!canInclude)
				orders.remove(order);
		} // for

		return orders;
	} // getOrders

	/**
	 * Original Auftraege holen.<br>
	 *
	 * @return Auftraege
	 * @exception OrderException Fehler
	 */
	protected Vector getOriginalOrders() throws OrderException {
		// Returns the superclass orders without the sale conversion or the filtering that
		// getOrders applies.
		return super.getOrders();
	} // getOriginalOrders

	/**
	 * Auftrag mit Default Werten fuellen.
	 *
	 * @param order Auftrag
	 * @exception OrderException Fehler
	 */
	protected void createTemplateOrder(BaseOrder order) throws OrderException {

		try {
			OrderController orderController = OSGiServices.get(OrderController.class);
			// A fresh user default order is the source of the missing values. Only fields that are
			// still null on the order are copied, so values already present are never overwritten.
			Order template = orderController.createUserDefaultOrder();

			// fehlende Werte aus dem Default-Auftrag uebernehmen
			if (order.isNull(56))
				order.copyFrom(56, template);

			if (order.isNull(19))
				order.copyFrom(19, template);

			if (order.isNull(8))
				order.copyFrom(8, template);

			if (order.isNull(3))
				order.copyFrom(3, template);

			if (order.isNull(7))
				order.copyFrom(7, template);
		} catch (Exception e) {
			// Any exception here, whether from the service lookup, creating the default order or a
			// copy, is rethrown as an OrderException carrying only its message.
			throw new OrderException(e.getMessage());
		} //try
	} // createTemplateOrder

	/*
	 * @see com.brataza.brokerage.startrader.gui.actions.MultiOrderAction#createOrderJobTableModel()
	 */
	public OrderJobTableModel createOrderJobTableModel() {
		return new OrderJobTableModel();
	} // createOrderJobTableModel

	/*
	 * @see com.brataza.brokerage.startrader.gui.actions.MultiOrderAction#getArguments(java.lang.Object)
	 */
	protected Collection getArguments(Object smartStopzyklus) throws OrderException {
		// Uses the filtered list from getOrders, so positions that cannot be sold never reach
		// execution. Each element must be an Order for the cast below.
		Collection orders = getOrders();
		Collection ret = new ArrayList(orders.size());
		Iterator it = orders.iterator();

		while (it.hasNext()) {
			OrderExecuteParameters params = new OrderExecuteParameters();

			params.setOrder((Order) it.next());
			ret.add(params);
		}

		return ret;
	} // getArguments

	/*
	 * @see com.brataza.brokerage.startrader.gui.actions.MultiOrderAction#getErrorMessage(java.lang.Object, java.lang.Object)
	 */
	public String getErrorMessage(Object success, Object error) {
		// Fills the localized multi-order message with the success and error values as its two
		// arguments.
		return NLS.getNLS("error.multiorder.add.action", new Object[]{success, error});
	} // getErrorMessage

	/*
	 * Text des Ausfuehren-Buttons setzen.
	 */
	protected void setExecutebuttonText(JobDialog dialog) {
		dialog.setExecuteButtonText(NLS.getNLS("JobDialog.DepotSale.Execute"));
	} // setExecutebuttonText
} // DepotSaleAction
