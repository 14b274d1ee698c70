/*
 * Builds an MWPinRescue request from rescue information: the account number always, then PIN and
 * TAN, each only when present. Its single static template adds a localized rescue-status-unknown
 * note to the default error message.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.PinRescueInformationDE;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PinRescueRequestDE extends ServerRequest {
	private PinRescueInformationDE rescueInformation;

	private static IRequestTemplate rescueTemplate = new RequestTemplateAdapter(
			"MWPinRescue") {
		@Override
		public String getDefaultErrorMessage() {
			return super.getDefaultErrorMessage() + " \n"
					+ BusinessModel.getInstance().getLocalizedString(
							"PinRescueStatusUnknown");
		}
	};

	public PinRescueRequestDE(PinRescueInformationDE rescueInformation) {
		// Only a reference is kept; the values are read when fillRequest runs, so later changes to
		// the information are the ones sent.
		super(rescueTemplate);
		this.rescueInformation = rescueInformation;
	}

	// overridden
	public void fillRequest(Document document, Element requestElement) {
		// ACCOUNTNO
		DomHelper.addElement(document, requestElement, "ACCOUNTNO",
				rescueInformation.getAccountNumber().getSystemValue());

		// PIN
		CSValue pin = rescueInformation.getPassword();

		// A null or null-valued PIN is left out, while the account number above is read with no
		// such check.
		if (pin != null && !pin.isNull())
			DomHelper.addElement(document, requestElement, "PIN",
					pin.getSystemValue());

		// TAN
		ICSValue tan = rescueInformation.getTan();

		// Same rule as for the PIN, giving the element order ACCOUNTNO, PIN, TAN.
		if (tan != null && !tan.isNull())
			DomHelper.addElement(document, requestElement, "TAN",
					tan.getSystemValue());
	}
}
