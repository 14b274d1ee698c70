/*
 * DE cancel service that hands out a lazily created cancel-draft factory and cancels orders. To
 * cancel, it loads the order from the legacy orders service by the draft's order number and clones
 * it. It then writes the TAN when the draft carries an authorization and passes the clone to
 * BusinessModel. A business-model OrderException is wrapped in the service's OrderException; any
 * other ClassifiedException is logged and rethrown unchecked. isCancelable accepts status "O", "P"
 * or "CD" unless the order type is "FC".
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.impl.bm.ordering.OrderCancelServiceImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.ordering.IOrderCancelService;
import com.brataza.service.bm.ordering.OrderException;
import com.brataza.service.bm.ordering.de.IOrderCancelDraftDE;
import com.brataza.service.bm.ordering.de.IOrderCancelDraftFactoryDE;
import com.brataza.service.bm.ordering.de.IOrderCancelServiceDE;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.legacy.orderconverter.ICompleteOrderConverter;
import com.brataza.util.ClassifiedException;

import org.osgi.framework.BundleContext;

public class OrderCancelServiceImplDE<T extends IOrderDE> extends OrderCancelServiceImpl<IOrderCancelDraftDE> implements IOrderCancelServiceDE<T> {
	
	static Logger logger = Logger.getLogger(OrderCancelServiceImplDE.class.getName());
	
	
	/**
	 * Created on the first call to getOrderCancelDraftFac and reused afterwards.
	 */
	OrderCancelDraftFacImplDE<T> cancelDraftFac;
	
	protected void initService(BundleContext context) {
		setRequiredServices(new Class[] {ILegacyOrdersService.class, ICompleteOrderConverter.class});
		
		setProvidedServices(new Class[] {IOrderCancelService.class});
	}
	
	/* (non-Javadoc)
	 * @see com.brataza.service.bm.ordering.de.IOrderCancelServiceDE#getOrderCancelDraftFac()
	 */
	@Override
	public IOrderCancelDraftFactoryDE<T> getOrderCancelDraftFac() {
		if (cancelDraftFac == null) cancelDraftFac = new OrderCancelDraftFacImplDE<T>();
		return cancelDraftFac;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.ordering.de.IOrderCancelServiceDE#cancelOrder(com.brataza.service.bm.ordering.de.IOrderCancelDraftDE)
	 */
	@Override
	public void cancelOrder(IOrderCancelDraftDE orderCancelDraft) throws OrderException {
		try {
			// The TAN is written to a clone, not to the instance returned by the legacy service.
			BaseOrder order = OSGiServices.get(ILegacyOrdersService.class)
					.getOrder(orderCancelDraft.getOrderNo()).cloneOrder();
			if (orderCancelDraft.getAuthorization() != null) {
				// field 11 carries the TAN
				order.setValue(11,
							orderCancelDraft.getAuthorization().getTan().getValue());
			}

			// The cancel goes out with the TAN only if the draft had an authorization; otherwise
			// the clone is sent as loaded.
			BusinessModel.getInstance().cancelOrder(order);
		} catch (com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException e) {
			throw new OrderException(e);
		} catch (ClassifiedException e2) {
			logger.log(1, e2);
			throw new RuntimeException(e2);
		}
	}
	

	/**
	 * Example: status "P" with type "B" gives true; status "CD" with type "FC" gives false; any
	 * other status gives false.
	 */
	public boolean isCancelable(IOrder order) {
		String statusV = order.getStatus().getValue();
		return (statusV.equals("O") || statusV.equals("P") || statusV.equals("CD")) && 
			!order.getOrderType().getValue().equals("FC");
	}

	
	
}
