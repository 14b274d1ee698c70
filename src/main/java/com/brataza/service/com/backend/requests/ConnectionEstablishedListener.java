package com.brataza.service.com.backend.requests;

/**
 * Declares a listener which is noticed after the connection was established.
 * 
 */
public interface ConnectionEstablishedListener {

	/**
	 * Notices that a connection was established and hands over a connection to
	 * use.
	 * 
	 * @param connection
	 *            The established connection.
	 */
	public void connectionEstablished(CommunicationService connection);
}
