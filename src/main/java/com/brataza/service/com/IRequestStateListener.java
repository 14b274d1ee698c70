package com.brataza.service.com;

/**
 * Registered listener to the execution of a special request
 */
public interface IRequestStateListener {

	/**
	 * Is called up if state of a request changes.
	 */
	public void reguestStateChanged(IRequest request);

}
