package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.brokerage.startrader.businessmodel.requests.de.LoginRequestDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;

/**
 * {@link LoginRequestDE} override for parsing additional login response elements.
 * 
 */
public class LoginRequestDEPRO extends LoginRequestDE {

	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.requests.de.LoginRequestDE#LoginRequestDE(AccountLoginInformation)
	 */
	public LoginRequestDEPRO(AccountLoginInformation data) {
		super(data);
	}

	/**
	 * parses the additional information of the login response, including the time for demo mode
	 * 
	 * @param xml
	 *        XML to read from
	 * @throws LoginException
	 *         if there is an unspecific problem with the login
	 * @see com.brataza.brokerage.startrader.businessmodel.requests.de.LoginRequestDE#parseAdditionalInformation(org.w3c.dom.Document)
	 */
	@Override
	protected void parseAdditionalInformation(Document xml) throws LoginException {
		// Inherited parsing runs first; if it throws LoginException, the demo mode time is never
		// read or stored.
		super.parseAdditionalInformation(xml);
		parseTimeForDemoMode(xml);
	}

	private void parseTimeForDemoMode(Document xml) {
		// The session is looked up through OSGiServices on every call, so the value goes to
		// whichever Session is registered at parse time.
		Session session = OSGiServices.get(Session.class);
		// The element name must match the login response tag exactly.
		session.setTimeForDemoMode(DomHelper.getElementValueFromDocument(xml, "time_for_demo_mode"));
	}
}
