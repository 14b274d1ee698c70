/*
 * A signal spanning a start and end date-time; getDirection takes another signal.
 */
package com.brataza.service.gui.ichart;

public interface ChartSignal {
	public abstract long getStartDateTime();

	public abstract long getEndDateTime();

	public abstract int getDirection(ChartSignal signal);
}
