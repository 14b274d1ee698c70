/*
 * Marker interface with no methods; a type joins it only by implementing it.
 */
package com.brataza.service.gui.ichart;

public interface ChartPointsRendererHook {
	// empty
}
