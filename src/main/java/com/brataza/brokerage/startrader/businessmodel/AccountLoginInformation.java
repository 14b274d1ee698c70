package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.service.core.clientcore.csvalues.CSValue;

/**
 * Holds the credentials used for a login. Each setter may reject its value with a LoginException.
 */
public interface AccountLoginInformation {

	/**
	 * @return the user id
	 */
	 CSValue getUserId();
	/**
	 * @param userId the user id to set
	 * @throws LoginException 
	 */
	 void setUserId(CSValue userId) throws LoginException;
	/**
	 * @return the password
	 */
	 CSValue getPassword();
	/**
	 * @param password the password to set
	 * @throws LoginException 
	 */
	 void setPassword(CSValue password) throws LoginException;

}
