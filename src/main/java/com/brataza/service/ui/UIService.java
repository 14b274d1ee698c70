package com.brataza.service.ui;

import interfaces.IMessageHandler;

/**
 * The user interface service: gives access to the message handler that shows messages and errors
 * to the user.
 */
public interface UIService {

	/**
	 * @return the message handler of the user interface
	 */
	IMessageHandler getMessageHandler();
}
