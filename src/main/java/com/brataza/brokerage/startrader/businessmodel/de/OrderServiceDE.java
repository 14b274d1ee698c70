/*
 * Extends the order service so that it also requires the front-end push manager, and once loaded
 * it registers an OrderSoundListener with that manager.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.OrderService;
import com.brataza.brokerage.startrader.businessmodel.OrderSoundListener;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.IFrontEndPushManager;

import org.osgi.framework.BundleContext;

public class OrderServiceDE extends OrderService {

	protected void initService(BundleContext context) {
		super.initService(context);
		// Makes the push manager a required service before loadService looks it up.
		this.setRequiredServices(new Class[] { IFrontEndPushManager.class });
	}

	protected void loadService() {
		super.loadService();
		addSoundListener();
	}

	private void addSoundListener() {
		OSGiServices.get(IFrontEndPushManager.class).addQueuedPushListener(1, new OrderSoundListener());
	}
}
