/*
 * A mutable pair of a long date-time and a double value.
 */
package com.brataza.service.gui.ichart;

public interface ChartPoint {
	public abstract long getDateTime();

	public abstract double getValue();

	public abstract void setDateTime(long position);

	public abstract void setValue(double value);
}
