/*
 * Sends a PIN lock or unlock request. The mode given at construction picks one of two static
 * templates for the same MWPinLock request and is also sent as MODE. A TAN is added only when the
 * administration holds one. The templates differ only in the localized status-unknown text they
 * use.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PinLockRequestDE extends ServerRequest {
	private PinTanAdministration administration;
	private String mode;

	/**
	 * Each template's default error message is the inherited text plus a newline and its own
	 * status-unknown text; the same text is also passed to the adapter's constructor.
	 */
	private static IRequestTemplate lockTemplate = new RequestTemplateAdapter(
			"MWPinLock", null, BusinessModel.getInstance()
					.getLocalizedString("PinLockStatusUnknown")) {
		@Override
		public String getDefaultErrorMessage() {
			return super.getDefaultErrorMessage() + " \n"
					+ BusinessModel.getInstance().getLocalizedString(
							"PinLockStatusUnknown");
		}
	};

	private static IRequestTemplate unlockTemplate = new RequestTemplateAdapter(
			"MWPinLock", null, BusinessModel.getInstance().getLocalizedString(
					"PinUnlockStatusUnknown")) {
		@Override
		public String getDefaultErrorMessage() {
			return super.getDefaultErrorMessage()
					+ " \n"
					+ BusinessModel.getInstance().getLocalizedString(
							"PinUnlockStatusUnknown");
		}
	};

	public PinLockRequestDE(PinTanAdministration administration, String mode) {
		// Mode "1" selects the lock template and any other value selects unlock; the mode string
		// itself is sent unchanged either way.
		super((mode.equals("1")) ? lockTemplate : unlockTemplate);

		this.administration = administration;
		this.mode = mode;
	}

	// overridden
	public void fillRequest(Document document, Element requestElement) {
		// No superclass content is added; TAN goes before MODE and is left out when null or
		// null-valued.
		ICSValue tan = administration.getTan();

		if (tan != null && !tan.isNull())
			DomHelper.addElement(document, requestElement, "TAN",
					tan.getSystemValue());

		DomHelper.addElement(document, requestElement, "MODE", mode);
	}
}
