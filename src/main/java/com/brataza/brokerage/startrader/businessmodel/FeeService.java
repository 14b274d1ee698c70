/*
 * Abstract OSGi service base with no members of its own; subclasses supply all behaviour.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;

public abstract class FeeService extends AbstractOSGiService {
}
