/*
 * Listener told with the source object when loading starts and when it is done.
 */
package com.brataza.brokerage.startrader.gui.core;

import java.util.EventListener;

public interface LoadListener extends EventListener {
	public void loadingDone(Object source);
	public void loadingStart(Object source);
}
