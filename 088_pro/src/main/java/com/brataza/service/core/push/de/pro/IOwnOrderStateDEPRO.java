package com.brataza.service.core.push.de.pro;

public interface IOwnOrderStateDEPRO {

	/**
	 * Filter values 0 to 2, where the last one covers both other states.
	 */
	public final static int ACTIVE_ORDERS = 0;
	public final static int INACTIVE_ORDERS = 1;
	public final static int ACTIVE_AND_INACTIVE_ORDERS = 2;
}
