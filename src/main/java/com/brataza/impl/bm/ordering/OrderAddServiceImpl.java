/*
 * Abstract generic base joining an OSGi service to IOrderAddService for a chosen draft type; it
 * declares no members of its own.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderAddService;

public abstract class OrderAddServiceImpl<T extends IOrderAddDraft> extends AbstractOSGiService implements
        IOrderAddService<T> {

}
