/*
 * Asks the server for the exchange rate of one currency and keeps the result. The constructor
 * stores the currency, fillRequest sends it as CURRENCY, and parseReply builds a new
 * ExchangeRateDE from the reply document. getExchangeRate returns null until parseReply has run.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.de.ExchangeRateDE;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Diese Klasse behandelt Wechselkurs-Anfragen.
 */
public class ExchangeRateRequestDE extends ServerRequest {

	protected ExchangeRateDE exchangeRate;
	protected String currency;

	private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("MWExchangeRate");

	public ExchangeRateRequestDE(String currency) {
		super(requestTemplate);
		this.currency = currency;
	}

	public void fillRequest(Document document, Element request) {
		DomHelper.addElement(document, request, "CURRENCY", currency);
	}

	public ExchangeRateDE getExchangeRate() {
		return exchangeRate;
	}

	public void parseReply() throws ClassifiedException {
		Document doc = getReplyDocument();
		exchangeRate = new ExchangeRateDE();
		// A missing CURRENCY element gives "", and a missing RATE gives "0.0", so neither field is
		// set to null.
		String value = getElementValueOrDefault(doc, "CURRENCY", "");
		exchangeRate.setValue(37, value);
		value = getElementValueOrDefault(doc, "RATE", "0.0");
		exchangeRate.setValue(283, value);

	}

	private String getElementValueOrDefault(Document doc, String element, String defaultValue) {
		// Returns the element's text, or the default when the tag list or its value is null.
		if (doc.getElementsByTagName(element) != null
				&& DomHelper.getElementValue(doc.getElementsByTagName(element), element) != null) {
			return DomHelper.getElementValue(doc.getElementsByTagName(element), element);
		} else {
			return defaultValue;
		}
	}
}
