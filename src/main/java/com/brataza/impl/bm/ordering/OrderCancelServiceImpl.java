/*
 * Abstract generic base joining an OSGi service to IOrderCancelService for a chosen draft type; it
 * declares no members of its own.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.ordering.IOrderCancelDraft;
import com.brataza.service.bm.ordering.IOrderCancelService;

public abstract class OrderCancelServiceImpl<T extends IOrderCancelDraft> extends AbstractOSGiService implements
        IOrderCancelService<T> {

}
