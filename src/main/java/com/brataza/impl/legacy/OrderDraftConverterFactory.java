package com.brataza.impl.legacy;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderCancelDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.legacy.orderconverter.IOrderDraftConverter;

/**
 * Base of the services that convert between the order drafts of the ordering services and the
 * legacy BaseOrder. It is registered by its base name; ClassResolver creates the variant for the
 * start parameters (for example OrderDraftConverterFactoryDE), which sets the provided services
 * and does the conversions.
 *
 * @param <OAD>
 *            order add draft type
 * @param <OCD>
 *            order cancel draft type
 * @param <OCHD>
 *            order change draft type
 * @param <IO>
 *            order type
 * @param <PDO>
 *            predefined order draft type
 */
public abstract class OrderDraftConverterFactory<OAD extends IOrderAddDraft, OCD extends IOrderCancelDraft, OCHD extends IOrderChangeDraft, IO extends IOrder, PDO extends IPredefinedOrderDraft>
		extends AbstractOSGiService implements IOrderDraftConverter<OAD, OCD, OCHD, IO, PDO> {
}
