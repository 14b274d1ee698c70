package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

/**
 * Adds the CRM customer number and backend owner number to the session, plus the shared URL
 * holder. It also declares the calls that fetch a CFD login URL and a session token. Both number
 * fields may be null until set.
 */
public interface SessionDE extends Session {
	/**
	 * Set the CRM id of the customer (User).
	 *
	 * @param id
	 *            customer id
	 */
	public void setCrmCustomerNumber(String id);

	/**
	 * Get the CRM id of the customer (User).
	 *
	 * @return crmCustomerNumber
	 */
	public String getCrmCustomerNumber();

	/**
	 * Set the BackendOwnerNumber
	 *
	 * @param backendOwnerNumber
	 */
	public void setBackendOwnerNumber(String backendOwnerNumber);

	/**
	 * Get the BackendOwnerNumber
	 *
	 * @return backendOwnerNumber
	 */
	public String getBackendOwnerNumber();

	/**
	 * Get the singleton URL business component. The singleton is used to handle all URLs of the client.
	 *
	 * @return Returns the URLs business component.
	 */
	public IURLs getURLs();

	/**
	 * Returns the CFD login URL.
	 *
	 * @param trigger
	 * 			- necessary for the backendService
	 * @param loginParameters
	 * @return loginCFDURL
	 * @throws ClassifiedException
	 */
	public String getLoginCFDUrl(CancelTrigger trigger, LoginCFDParameterDE loginParameters) throws ClassifiedException;

	/**
	 * Returns the session token.
	 * @param uuid
	 *            - unique identifier
	 * @return Session Token
	 */
	public String getSessionToken(String uuid);
}
