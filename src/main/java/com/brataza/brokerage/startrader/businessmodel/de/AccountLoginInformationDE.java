package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 *
 * Instances of this interface hold all login information about an account.
 *
 *
 */
public interface AccountLoginInformationDE extends AccountLoginInformation {
	/**
	 * Returns the tan
	 *
	 * @return The tan, never null.
	 */
	public ICSValue getTan();

	/**
	 * Sets the tan
	 *
	 * @param csValue
	 *            The tan.
	 * @throws LoginException
	 *             if the tan fails verification
	 */
	public void setTan(ICSValue csValue) throws LoginException;
}
