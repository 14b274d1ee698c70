package com.brataza.brokerage.startrader.gui.events;

import java.util.EventListener;

/**
 * Listener which get notified if a MTAN was requested
 * by the UI.
 */
public interface MTanRequestListener extends EventListener {

	/**
	 * Takes no arguments, so the listener gets no details about the request.
	 */
	public void mtanRequested();

}
