package com.brataza.brokerage.startrader.businessmodel.jobs.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.jobs.de.OrderCancelAndPredefineJobDE;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassifiedException;

public class OrderCancelAndPredefineJobDEPRO extends OrderCancelAndPredefineJobDE {

	public String executeJob(Object param_) throws ClassifiedException {
		Order orderToCancel_ = (Order) param_;
		Object parameterArray[] = new Object[1];

		// Taken before the cancel request, so the message shows the value the order had before
		// cancellation.
		parameterArray[0] = orderToCancel_.getLocalizedValue(13);

		Order order = cancelOrder(orderToCancel_);
		// A null clone skips the predefine step, but the success message is still returned.
		if (order != null) {
			// Cleared so the draft does not inherit the ACTIVE or DEACTIVATED marker that the
			// activate and deactivate requests store here.
			order.setValue(357, "");
			IOrderConverterInClientCore orderConverter = 
					OSGiServices.get(IOrderConverterInClientCore.class);
			IPredefinedOrderDraft predefinedOrderDraft = orderConverter.convertToPredefinedOrderDraft(order);
			IPredefinedOrdersService predefinedOrdersService = 
					OSGiServices.get(IPredefinedOrdersService.class);
			predefinedOrdersService.addPredefinedOrder(predefinedOrderDraft);
		}
		return BusinessModel.getInstance().getLocalizedString("OrderCancelAndPredefineSuccess", parameterArray);
	}

	/**
	 * This method cancels the given order and returns a clone of this order.
	 */
	protected Order cancelOrder(Order order) throws ClassifiedException {
		BusinessModel.getInstance().cancelOrder(order);
		// Only the clone is adjusted and returned; the order passed in stays as the cancel request
		// left it.
		Order orderClone = (Order) order.cloneOrder();

		// reset the values of the clone after the cancel request
		try {
			// first update OrderDetails
			((BusinessModelDE) BusinessModel.getInstance()).updateOrderDetails(orderClone, null);
			boolean setOrAdjustPreviousVolume = false;

			// if not a normal order: check if execution volume was set on master order
			if (!OSGiServices.get(OrderController.class).isNormalOrder(orderClone)) {
				CSValue masterExecutionVolume = orderClone.get(360);
				CSValue masterExecutionLimit = orderClone.get(359);

				if ((masterExecutionVolume != null) && !masterExecutionVolume.isNull()) {
					// Both master values must be present, e.g. master volume 100 minus master
					// limit 40 stores 60 at 3.
					if ((masterExecutionLimit != null) && !masterExecutionLimit.isNull()) {
						// explicitly set previous volume with adjusted value
						orderClone.setValue(3,
								masterExecutionVolume.toDouble() - masterExecutionLimit.toDouble());
						setOrAdjustPreviousVolume = true;
					}
				}
			}

			// set previous order volume if not yet done
			if (!setOrAdjustPreviousVolume) {
				CSValue nominalAmount = orderClone.get(3);
				CSValue executionMinimum = orderClone.get(17);

				// Fallback when no master values applied: 3 minus 17, e.g. 500 - 200 = 300;
				// skipped if either is missing or null.
				if ((nominalAmount != null) && !nominalAmount.isNull() && (executionMinimum != null)
						&& !executionMinimum.isNull()) {
					orderClone.setValue(3,
							nominalAmount.toDouble() - executionMinimum.toDouble());
				}
			}

		} catch (Exception e) {
			if (e instanceof ClassifiedException) {
				throw (ClassifiedException) e;
			}
			throw new RuntimeException(e);
		}

		// Runs only when the volume adjustment completed; a failure there is passed to the caller.
		try {
			// reset the order status
			orderClone.setValue(119, "");
			orderClone.get(11).setValue(null);

			// A zero at 384 becomes an empty string; non-zero values are kept.
			if (0.0d == orderClone.get(384).toDouble()) {
				orderClone.get(384).setValue("");
			}
		} catch (Exception e) {
			// do nothing
		}
		return orderClone;
	}

}
