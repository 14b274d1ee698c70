/*
 * Extends the generic PIN-change request by appending a TAN element whenever the PIN
 * administration holds a non-null TAN.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.brokerage.startrader.businessmodel.requests.PinChangeRequest;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings("restriction")
public class PinChangeRequestDE extends PinChangeRequest {
	
	public PinChangeRequestDE(PinTanAdministration pinInformation) {
		super(pinInformation);
	}

	// overridden
	@Override
	public void fillRequest(Document document, Element requestElement) {
		// The inherited elements are written first, so TAN, when present, comes after all of them.
		super.fillRequest(document, requestElement);

		//add tan if it has not already been consumed
		ICSValue tan = pinInformation.getTan();
		if (tan != null && !tan.isNull())
			DomHelper.addElement(document, requestElement, "TAN", tan.getSystemValue());
	}	
}
