package com.brataza.service.com;

/**
 * Callback-pattern handler.
 */
public interface IRequestCallback {

	/**
	 * Will be called just after request is corrupt or has passed in case of success.
	 * Cancelled request are signaled too.
	 */
	void requestFinished(IRequest request);

}
