/*
 * Callbacks for a component that reacts to security code and stock exchange type changes, can be
 * shown or hidden, and exposes its quote key.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

public interface ICalculateAmountComponent {

	public void securityCodeChanged(String kurzname);

	public void stockExchangeTypeChanged(String stockExchangeType);

	public boolean isVisible();
	void setVisible(boolean value);

	public IQuoteKey getQuoteKey();

}
