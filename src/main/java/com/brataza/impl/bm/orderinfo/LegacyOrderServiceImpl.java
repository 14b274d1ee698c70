/*
 * Abstract OSGi service base for ILegacyOrdersService that adds no members of its own.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;

public abstract class LegacyOrderServiceImpl extends AbstractOSGiService implements ILegacyOrdersService {

}
