/*
 * Creates DE order-add drafts, either empty through the no-argument constructor or seeded from DE
 * parameters. initService publishes the factory under IOrderAddDraftFactoryDE.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.impl.bm.ordering.OrderAddDraftFactory;
import com.brataza.service.bm.ordering.IOrderAddParameters;
import com.brataza.service.bm.ordering.de.IOrderAddDraftDE;
import com.brataza.service.bm.ordering.de.IOrderAddDraftFactoryDE;
import com.brataza.service.bm.ordering.de.IOrderAddParametersDE;

import org.osgi.framework.BundleContext;

/**
 * D--Version
 */
public class OrderAddDraftFactoryDE extends OrderAddDraftFactory implements IOrderAddDraftFactoryDE {
	
	/* (non-Javadoc)
	 * @see com.brataza.service.bm.ordering.de.IOrderAddDraftFactoryDE#getOrderAddDraft()
	 */
	@Override
	public IOrderAddDraftDE getOrderAddDraft() {
		return new OrderAddDraftDE();
	}
	
	/* (non-Javadoc)
	 * @see com.brataza.service.bm.ordering.de.IOrderAddDraftFactoryDE#getOrderAddDraft(com.brataza.service.bm.ordering.IOrderAddParameters)
	 */
	@Override
	public IOrderAddDraftDE getOrderAddDraft(IOrderAddParameters params) {
		// TODO: Implementieren???
		return null;
	}
	
	/**
	 * Java picks this overload only when the argument's static type is IOrderAddParametersDE.
	 */
	public IOrderAddDraftDE getOrderAddDraft(IOrderAddParametersDE paramsDE) {
		return new OrderAddDraftDE(paramsDE);
	}
	
	protected void initService(BundleContext context) {
		// Lists the interface under which this factory is offered as a service.
		setProvidedServices(new Class[] {IOrderAddDraftFactoryDE.class});
	}

}
