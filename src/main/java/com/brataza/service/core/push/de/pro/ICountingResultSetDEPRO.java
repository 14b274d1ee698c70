/*
 * Counting result holding only an integer order state for one bid or ask level.
 */
package com.brataza.service.core.push.de.pro;

public interface ICountingResultSetDEPRO {

	public int getOrderState();

}
