package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;

/**
 * This class manages all relevant information about a QuoteKeyLinkSource.
 * 
 */
public class QuoteKeyLinkSourceInfo {

	/** whether the source is linked */
	private boolean linked = false;

	/** QuoteKeyLinkSource */
	private IQuoteKeyLinkSource quoteKeyLinkSource;

	/** switch true = can be linked, false = can notbe linked */
	boolean enabled = true;

	/**
	 * Creates a Object of this construct
	 * 
	 * @param linked
	 *            whether the source is linked
	 * @param source
	 *            QuoteKeyLinkSource
	 * @param enabled
	 *            true means can be linked
	 */
	public QuoteKeyLinkSourceInfo(boolean linked, IQuoteKeyLinkSource source, boolean enabled) {
		// Values are stored as given. Nothing ties enabled to linked, so a disabled source can
		// still be marked linked, and the source may be null.
		this.linked = linked;
		this.quoteKeyLinkSource = source;
		this.enabled = enabled;
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	public boolean isLinked() {
		return linked;
	}

	public void setQuoteKeyLinkSource(IQuoteKeyLinkSource quoteKeyLinkSource) {
		this.quoteKeyLinkSource = quoteKeyLinkSource;
	}

	public IQuoteKeyLinkSource getQuoteKeyLinkSource() {
		return quoteKeyLinkSource;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
