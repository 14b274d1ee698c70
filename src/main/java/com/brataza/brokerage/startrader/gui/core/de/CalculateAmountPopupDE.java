/*
 * Subclass of the amount-calculation popup that only changes when its button is enabled: on for a
 * quote key with a non-empty security code and stock exchange id whose exchange the German stock
 * exchange service does not report as OTC.
 */
package com.brataza.brokerage.startrader.gui.core.de;

import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.core.CalculateAmountPopup;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.lib.osgi.utilities.OSGiServices;

import javax.swing.JButton;

public class CalculateAmountPopupDE extends CalculateAmountPopup {


	public CalculateAmountPopupDE(TextEditWithButton field, JButton button) {
		super(field, button);
	}

	@Override
	protected void setButtonState() {
		// the button is disabled for OTC stock exchanges
		boolean enabled = false;
		// Any exception, including a failed service lookup, leaves enabled at false.
		try {
			enabled = quoteKey != null
						&& !quoteKey.getSecurityCode().isEmpty()
						&& !quoteKey.getStockExchangeId().isEmpty()
						&& !OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(quoteKey.getStockExchangeId());
		} catch (Exception e) {
			// button stays disabled
		}
		button.setEnabled(enabled);
	}
	
}
