/*
 * Supplies the order to be changed. Depending on configuration and the data source, it first
 * reloads the order's details through the business model while a progress indicator is shown. In
 * either case it then disables and clears the cancel trigger before returning the same order
 * object.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.gui.actions.PrepareOpenOrderChangeAction;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.IConfigurationService;
import com.brataza.util.ClassifiedException;

/**
 * Loads the details of an open order so that the user can change it.
 */
public class PrepareOpenOrderChangeActionDE extends PrepareOpenOrderChangeAction {
	
	public PrepareOpenOrderChangeActionDE() {
	}
	
	public PrepareOpenOrderChangeActionDE(OrderResource orderResource, String profileName) {
		super(orderResource, profileName);
	}
	public PrepareOpenOrderChangeActionDE(OrderResource orderResource) {
		super(orderResource);
	}

	protected BaseOrder getOrderToChange() throws ClassifiedException {
		BaseOrder order = getOrder();
		IConfigurationService config = OSGiServices.get(IConfigurationService.class);
		// With a null default and a case-insensitive comparison against "yes", a missing or
		// different setting counts as disabled and always causes a reload.
		String orderCheck = config.getBaseString("request", "OrderAllInquiryRequest", null);
		CancelTrigger abort = getCancelTrigger();
		
		//
		// Reload the order details unless the order check is enabled and the backend is the OMS data source
		//
		if(!"yes".equalsIgnoreCase(orderCheck) || !((BusinessModelDE)BusinessModel.getInstance()).isOMSDataSource()) {
	
			try {
				showProgress();
				((BusinessModelDE)BusinessModel.getInstance()).updateOrderDetails(order, abort);			
			} catch(MissingFieldsException ex) {
				// Ignore
			}
			finally {
				
				// Runs even when the update throws something other than MissingFieldsException, so
				// progress is stopped before that exception propagates.
				stopProgress();
			}
		}
		// Reached whether or not a reload happened, so a later run does not reuse this trigger; it
		// is skipped only if the reload threw.
		if(abort != null) {
			abort.setEnabled(false);
			setCancelTrigger(null);
		}
		return order;
	}

	public int getExecutionMode() {
		return 54;
	}
}
