/*
 * Abstract generic base joining an OSGi service to IOrderChangeService for a chosen draft type; it
 * declares no members of its own.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.ordering.IOrderChangeService;

public abstract class OrderChangeServiceImpl<T extends IOrderChangeDraft> extends AbstractOSGiService implements
        IOrderChangeService<T> {

}
