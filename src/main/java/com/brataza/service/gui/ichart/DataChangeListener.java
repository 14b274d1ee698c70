/*
 * Exposes a raw List of listeners and takes long ids in both other methods.
 */
package com.brataza.service.gui.ichart;

import java.util.List;

public interface DataChangeListener {
	public List getListeners();

	public long dataChanged(long tdId);

	public void fireDependenceEvent(long tdId);
}
