/*
 * Offers ILegacyOrdersService, which rebuilds legacy BaseOrder objects from orders held by
 * IOrderInfoService. The order number is looked up first, then OrderController creates a default
 * legacy order and IOrderConverter copies every attribute into it. The attribute overload simply
 * forwards the order number. initService declares the services that must be present before this
 * service is provided.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.impl.bm.orderinfo.LegacyOrderServiceImpl;
import com.brataza.infra.concurrent.IProcessorFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.session.ISession;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.ISecurityFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.legacy.orderconverter.IOrderConverter;

import org.osgi.framework.BundleContext;

public class LegacyOrderServiceImplDE extends LegacyOrderServiceImpl {

	static Logger logger = Logger.getLogger(LegacyOrderServiceImplDE.class.getName());


	/**
	 * Six services are required and one is provided.
	 */
	protected void initService(BundleContext context) {
		setRequiredServices(new Class[]{
				ICSValueFactory.class,
				ISecurityFactory.class,
				IQuoteKeyFactory.class,
				IProcessorFactory.class,
				ISession.class,
				IFrontEndPushManager.class

		});
		setProvidedServices(new Class[]{
				ILegacyOrdersService.class,
		});
	}//-- initService(BundleContext)


	/**
	 * Each call returns a new default order filled from the order with this number in
	 * IOrderInfoService, or null when the service does not know the number.
	 */
	public BaseOrder getOrder(ICSOrderNumber orderNo) {


		// The service is fetched on each call, so the result reflects what the order info service
		// holds at that moment.
		IOrder theOrderFromService = OSGiServices.get(IOrderInfoService.class).getOrder(orderNo);
		if (theOrderFromService == null) {
			return null;
		}
		// The converter fills this legacy order in place from the service order before it is
		// returned.
		Order tempOrder = OSGiServices.get(OrderController.class).createDefaultOrder();

		OSGiServices.get(IOrderConverter.class).setAllAttributes(theOrderFromService, tempOrder);

		return tempOrder;
	}















	/**
	 * Only the order number is used, so the lookup ignores every other attribute; a null argument
	 * throws a NullPointerException.
	 */
	public BaseOrder getOrder(IOrderAttributes orderAttributes) {
		return getOrder(orderAttributes.getOrderNo());
	}//-- getOrder(IOrderAttributes)




} //-- class LegacyOrderServiceImplDE
