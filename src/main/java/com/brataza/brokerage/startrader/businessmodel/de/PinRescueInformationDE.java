/*
 * Collects the account number, password and TAN needed to reset an account's PIN. It stores them
 * in an AccountLoginInformationImplDE instance, with the account number saved as that object's
 * user id. Each setter turns a LoginException into a PinRescueException that keeps the
 * classification and message and passes true as the third argument. Getters return whatever the
 * login object holds.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinRescueException;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 * Beinhaltet alle benötigten Informationen, um die PIN einer Kontoverbindung
 * zurückzusetzen.
 *
 */
public class PinRescueInformationDE {

    /**
     * Each instance creates and owns its own login information object, so values set here are
     * never shared between rescue attempts.
     */
    private AccountLoginInformationDE accountLoginInformation = new AccountLoginInformationImplDE();
    
	public void setAccountNumber(CSValue accountNumber) throws PinRescueException {
		try {
			this.accountLoginInformation.setUserId(accountNumber);
		} catch (LoginException e) {
			throw new PinRescueException(e.getClassification(), e.getMessage(), true);
		}
	}

	public CSValue getAccountNumber() {
		return this.accountLoginInformation.getUserId();
	}

	public void setPassword(CSValue password) throws PinRescueException {
		try {
			this.accountLoginInformation.setPassword(password);
		} catch (LoginException e) {
			throw new PinRescueException(e.getClassification(), e.getMessage(), true);
		}
	}

	public CSValue getPassword() {
		return this.accountLoginInformation.getPassword();
	}

	/**
	 * The TAN is taken as ICSValue rather than CSValue, matching the login object's setTan.
	 */
	public void setTan(ICSValue tan) throws PinRescueException {
		try {
			this.accountLoginInformation.setTan(tan);
		} catch (LoginException e) {
			throw new PinRescueException(e.getClassification(), e.getMessage(), true);
		}
	}

	public ICSValue getTan() {
		return this.accountLoginInformation.getTan();
	}
   
   
}
