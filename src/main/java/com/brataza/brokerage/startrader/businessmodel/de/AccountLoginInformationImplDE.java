package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformationImpl;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;

/**
 *
 * Instances of this class hold all login information about an account.
 *
 *
 */
public class AccountLoginInformationImplDE extends AccountLoginInformationImpl implements AccountLoginInformationDE {
	/**
	 * Input value for a tan.
	 */
	private ICSValue tan;

	/**
	 * Creates the login information with an empty tan value.
	 */
	public AccountLoginInformationImplDE() {
		super();
		// value type 11 is the tan
		tan = OSGiServices.get(ICSValueFactory.class).getCSValueObject(11);
	}

	/**
	 * Returns the tan
	 *
	 * @return The tan, never null.
	 */
	public ICSValue getTan() {
		return tan;
	}

	/**
	 * Sets the tan
	 * Verifies the value that is set before assigning it.
	 * @param value
	 *            The tan.
	 */
	public void setTan(ICSValue value) throws LoginException {
		// An empty system value is stored without verify(), so clearing the tan never throws. The
		// value itself must not be null.
		if (value.getSystemValue().length() == 0) {
			tan = value;
			return;
		}

		try {
			value.verify();
		} catch (Exception e) {
			// Any exception from verify() is reported as the same user error, and the previous tan
			// is kept.
			throw new LoginException(ClassifiedException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("WrongTanLength"));
		}
		// Reached only after verify() passed.
		tan = value;
	}
}
