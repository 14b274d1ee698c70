/*
 * Carries the sort source; SortModelMapper creates one for itself and reuses it.
 */
package com.brataza.brokerage.startrader.gui.tables.sort;

public class SortEvent
{
	Object source;


	public SortEvent(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
