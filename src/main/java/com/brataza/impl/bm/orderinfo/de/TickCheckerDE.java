package com.brataza.impl.bm.orderinfo.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSEventId;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;

import java.util.HashMap;

public class TickCheckerDE {

	static Logger LOG = Logger.getLogger(TickCheckerDE.class.getName());

	private HashMap<ICSOrderNumber, ICSEventId> lastEventIds = new HashMap<ICSOrderNumber, ICSEventId>();
	IDepotDE depot;

	public TickCheckerDE(IDepotDE depot) {
		this.depot = depot;
	}

	/**
	 * Validate whether it is allowed for the order to receive a push tick and is allowed to modify an existing order with the new data
	 * 
	 * <li>Validate whether account belongs to the currently displayed depot aggregation
	 * <li>Validate whether the event id of the last order version is not newer than the one of the tick
	 * <li>Validate whether the order number of the existing order is not newer than the one of the tick
	 * 
	 * @param pushValues
	 *            new order values.
	 * @return true if the tick may modify the order; also true if the existing order could not be looked up
	 */
	protected synchronized boolean validatePushTick(OrderAttributes pushValues) {
		IOrder oldOrder = null;
		IOrder order;
		try {
			// attribute 13: order number
			order = OSGiServices.get(IOrderInfoService.class).getOrder(
					(ICSOrderNumber) pushValues.get(13));
		} catch (Exception e) {
			LOG.log(1, e);
			return true;
		}
		oldOrder = order;
		return hasToModifyOrder(pushValues, oldOrder);
	}

	public boolean hasToModifyOrder(OrderAttributes pushValues, IOrder oldOrder) {
		boolean passTickValidation = true;
		try {
			boolean accountNotInGroup = true;
			// attribute 9: billing account number
			for (IBaseAccount ba : depot.getContractGroup().getAccounts()) {
				if (ba.getNumber().equals(pushValues.get(9))) {
					accountNotInGroup = false;
				}
			}
			if (accountNotInGroup) {
				LOG.log(1,
						"received an ordertick, which' billing account is not in the actual selected contract group (and probably has wrong account) - this order tick will not be processed!\n  OrderNo: "
								+ pushValues.get(13) + "; Acc: "
								+ pushValues.get(9));
				return false;
			}
		} catch (Exception e) {
			LOG.log(1, e);
		}

		if (oldOrder != null) { // Nur wenn oldOrder vorhanden
			// attribute 122: event id
			ICSEventId newTriggerTime = (ICSEventId) pushValues.get(122);
			ICSEventId oldTriggerTime = lastEventIds.get(oldOrder.getOrderNo());

			ICSOrderNumber oldOrderNo = oldOrder.getOrderNo();
			ICSOrderNumber newOrderNo = (ICSOrderNumber) pushValues.get(13);

			try {
				if (oldTriggerTime != null && !oldTriggerTime.isNull() && newTriggerTime != null
						&& oldTriggerTime.toInt() > newTriggerTime.toInt()) {
					passTickValidation = false;
				}
				
				if(CSValueHelper.checkForEmpty(oldOrderNo) || CSValueHelper.checkForEmpty(newOrderNo)){
					// if OrderNo of oldOrder or newOrder are empty, OrderNo check can't be done. Hence passTickValidation won't be changed.
				} else  if (Integer.parseInt(oldOrderNo.getSystemValue()) > Integer.parseInt(newOrderNo.getSystemValue())) {
					passTickValidation = false;
					LOG.log(2, "Probably received old storm tick; will not update the order - OrderNo: "
							+ newOrderNo + " oldOrderNo: " + oldOrderNo
							+ ", master: "
							+ pushValues.get(358));
					
				}
				
			} catch (NumberFormatException e) {
				passTickValidation = true;
				String message = "Could not parse Orderpush trigger time old: "
						+ oldTriggerTime
						+ " Trigger time new "
						+ newTriggerTime;
				LOG.log(1, message, e);
			}
		}
		if (passTickValidation) {
			lastEventIds.put((ICSOrderNumber) pushValues.get(13),
					(ICSEventId) pushValues.get(122));
		}
		return passTickValidation;
	}
}
