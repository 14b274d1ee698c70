/*
 * Saves an Order as a predefined order instead of submitting it. The client-core converter turns
 * it into a draft, and the predefined-orders service stores that draft; both services are looked
 * up through OSGiServices on every call.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs;

import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;

/**
 * Variante von OrderAddJob. Speichert statt der Auftragserfassung einen neuen vordefinierte Auftrag
 *  
 */
public class OrderAddPredefineJob extends AbstractJob {

	public String executeJob(Object parameter) throws Exception {
		Order order = (Order) parameter;

		IPredefinedOrderDraft draft = OSGiServices.get(IOrderConverterInClientCore.class)
				.convertToPredefinedOrderDraft(order);
		OSGiServices.get(IPredefinedOrdersService.class).addPredefinedOrder(draft);

		(new Object[1])[0] = order.getLocalizedValue(13);
		// Returns the fixed text "finish", not a localized message.
		return "finish";
	}

}
