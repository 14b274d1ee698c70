package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.com.IRequestTemplate;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class defines a meta request, that operates with a security ID.
 * <p>
 * If, for example, a symbol and exchange are neccessary, you can extend this
 * class.
 * <p>
 * Classes, that implement this class do only have to implement the necessary
 * serialization methods. To create a request, only the following parameters
 * must be set:
 * <li>Request Template
 * <li>Data which should be serialized
 * 
 */
public abstract class SecurityDataRequest extends ServerRequest implements
		ISecurityDataRequest {

	/**
	 * The data-hashtable
	 */
	protected HashMap<String,ISecurityData> securityDataKeys;

	/**
	 * The details-flag
	 * 
	 * @see SecurityInfo
	 */
	protected int detailLevel;

	/**
	 * The result
	 */
	protected Hashtable<String, SecurityInfo> result = null;

	/**
	 * This is the constructor.
	 * 
	 * @param requestTemplate
	 *            the template
	 */
	public SecurityDataRequest(IRequestTemplate requestTemplate) {
		// The underlying request is created here from the template, so RequestServiceManager must
		// already be available.
		super(requestTemplate);
	}

	/**
	 * This sets the data for the request
	 * 
	 * @param securityDataKeys
	 *            The <b>key-hashtable</b>
	 * @param detailLevel
	 *            The details
	 * 
	 * @see #securityDataKeys
	 * @see #detailLevel
	 */
	public void setData(HashMap<String, ISecurityData> securityDataKeys,
			int detailLevel) {
		// The map is kept by reference, so changes the caller makes to it before execute() are
		// part of the request.
		this.securityDataKeys = securityDataKeys;
		this.detailLevel = detailLevel;
	}

	/**
	 * This returns the result, which is a hashtable filled with SecurityInfos
	 * 
	 * @return The result
	 * 
	 * @see SecurityInfo
	 */
	public Hashtable<String, SecurityInfo> getResult() {
		// Null until a subclass assigns it, typically while parsing the reply; callers must handle
		// null before execute().
		return result;
	}
}
