/*
 * OSGi service that creates OrderAddDraft objects, with or without add parameters; each call makes
 * a new draft, so callers never share one. initService registers it only under
 * IOrderAddDraftFactory.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderAddDraftFactory;
import com.brataza.service.bm.ordering.IOrderAddParameters;

import org.osgi.framework.BundleContext;

public class OrderAddDraftFactory extends AbstractOSGiService implements IOrderAddDraftFactory {

	public IOrderAddDraft getOrderAddDraft() {
		return new OrderAddDraft();
	}

	public IOrderAddDraft getOrderAddDraft(IOrderAddParameters orderAddParameters) {
		return new OrderAddDraft(orderAddParameters);
	}

	@Override
	protected void initService(BundleContext context) {
		setProvidedServices(new Class[] { IOrderAddDraftFactory.class });
	}
}
