package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.SessionImpl;
import com.brataza.brokerage.startrader.businessmodel.requests.de.CreateSessionTokenRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.LoginCFDRequestDE;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;

public class SessionImplDE extends SessionImpl implements SessionDE {

	/**
	 * The id of the customer (User).
	 */
	protected String crmCustomerNumber = null;

	/**
	 * The BackendOwnerNumber.
	 */
	protected String backendOwnerNumber = null;

	/**
	 * Set the crmCustomerNumber of the customer (User).
	 *
	 * @param id
	 *            customer id
	 */
	public void setCrmCustomerNumber(String id) {
		crmCustomerNumber = id;
	}

	/**
	 * Services this session requires.
	 */
	protected RequiredServices createRequiredServices() {
		// This session needs ICSValueFactory and StockExchangeServiceDE, so both are declared as
		// required services.
		return new RequiredServices(new Class[] { ICSValueFactory.class, StockExchangeServiceDE.class });
	}

	/**
	 * Get the id of the customer (User).
	 *
	 * @return crmCustomerNumber
	 */
	public String getCrmCustomerNumber() {
		return crmCustomerNumber;
	}

	@Override
	public void setBackendOwnerNumber(String backendOwnerNumber) {
		this.backendOwnerNumber = backendOwnerNumber;
	}

	@Override
	public String getBackendOwnerNumber() {
		return this.backendOwnerNumber;
	}

	/**
	 * Returns singleton URLs instance.
	 */
	@Override
	public IURLs getURLs() {
		// Every session returns the same URLs object, so a URL set through one session is seen by
		// all of them.
		return URLs.getInstance();
	}

	@Override
	public String getLoginCFDUrl(CancelTrigger trigger, LoginCFDParameterDE loginParameters)
			throws ClassifiedException {
		// The request is resolved through ClassResolver with a constructor taking
		// LoginCFDParameterDE. The cast requires the resolved object to be a LoginCFDRequestDE.
		LoginCFDRequestDE loginCFDRequestDE = ClassResolver.getLocalizedObject(
				LoginCFDRequestDE.class, new Class[] { LoginCFDParameterDE.class }, new Object[] { loginParameters });
		// Must run before getLoginURL(). A ClassifiedException from here goes to the caller.
		loginCFDRequestDE.getLoginCFDInfo(trigger);

		return loginCFDRequestDE.getLoginURL();
	}

	@Override
	public String getSessionToken(String uuid) {
		CreateSessionTokenRequestDE request = ClassResolver.getLocalizedObject(
				CreateSessionTokenRequestDE.class, new Class[] { String.class }, new Object[] { uuid });
		try {
			// On ClassifiedException the stack trace is printed and null is returned, so no
			// missing or stale token is handed out as valid.
			request.getSessionToken();
		} catch (ClassifiedException e) {
			e.printStackTrace();
			return null;
		}
		return request.getToken(); 
	}

}
