/*
 * Single callback taking a ChartPaintObject; ChartPaintObject.removeLink accepts such objects.
 */
package com.brataza.service.gui.ichart;

public interface LinkableObject {
	void processRemoveSource(ChartPaintObject paintObject);
}
