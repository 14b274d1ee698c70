/*
 * Publishes IPredefinedOrderDraftFactory as an OSGi service that hands out new predefined order
 * drafts.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrderDraftFactory;

import org.osgi.framework.BundleContext;

public class PredefinedOrderDraftFactory extends AbstractOSGiService implements IPredefinedOrderDraftFactory {

	/**
	 * Each call builds a separate PredefinedOrderDraft, whose constructor throws if value creation
	 * fails.
	 */
	public IPredefinedOrderDraft getPredefinedOrderDraft() {
		return new PredefinedOrderDraft();
	}

	protected void initService(BundleContext context) {
		setProvidedServices(new Class[]{IPredefinedOrderDraftFactory.class});

	}

}
