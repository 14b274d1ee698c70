/*
 * A plug-in whose only operation is attach, which takes no arguments.
 */
package com.brataza.service.gui.ichart;

public interface ChartPlugin {
	public abstract void attach();
}
