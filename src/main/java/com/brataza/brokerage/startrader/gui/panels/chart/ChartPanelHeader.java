/*
 * Base for chart panel headers. It keeps the current quote key and a single listener, while
 * subclasses supply the widgets and call fireChange to notify the listener.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.gui.widgets.IWidget;

public abstract class ChartPanelHeader {
	public static interface IChartPanelHeaderListener {
		public void quoteKeyChanged();
	}

	protected IQuoteKey quoteKey;
	IChartPanelHeaderListener listener;

	public IQuoteKey getQuoteKey() {
		return quoteKey;
	}

	public void setChartPanelHeaderListener( IChartPanelHeaderListener listener ) {
		this.listener = listener;
	}

	/**
	 * Returns false and leaves the key unchanged when the new key is the same. It never notifies
	 * the listener, so callers or subclasses must call fireChange.
	 */
	public boolean setQuoteKey( IQuoteKey quoteKey ) {
		if (isSameQuoteKey( quoteKey )) return false;

		this.quoteKey = quoteKey;

		return true;
	}

	protected void fireChange() {
		if (listener != null) listener.quoteKeyChanged();
	}

	/**
	 * Two null keys count as the same; otherwise identity or equals decides.
	 */
	protected boolean isSameQuoteKey( IQuoteKey quoteKey ) {
		return quoteKey == this.quoteKey || (quoteKey != null && this.quoteKey != null && quoteKey.equals(this.quoteKey));
	}

	public abstract void addComponents( IWidget panel );

	public abstract void setEnabled( boolean enabled );
}
