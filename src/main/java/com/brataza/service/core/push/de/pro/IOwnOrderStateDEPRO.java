/*
 * Integer codes 0, 1 and 2 for active, inactive and mixed active-and-inactive order states.
 */
package com.brataza.service.core.push.de.pro;

public interface IOwnOrderStateDEPRO {

	public final static int O_ACTIVE = 0;
	public final static int O_INACTIVE = 1;
	public final static int O_ACTIVE_INACTIVE = 2;
}
