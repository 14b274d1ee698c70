/*
 * Keeps a login's user id and password as CSValue objects, each starting from a default made by
 * the ICSValueFactory service. Each setter calls verify on the new value first and stores it only
 * if that passes. Any exception becomes a LoginException with a localized user-error message, and
 * the old value stays in place.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;

public class AccountLoginInformationImpl implements AccountLoginInformation
{

	/**
	 * Both defaults are created while the object is built, so the OSGi ICSValueFactory service
	 * must already be available then.
	 */
	private CSValue userId  = OSGiServices.get(ICSValueFactory.class).getCSValueObject(74);
	private CSValue password = OSGiServices.get(ICSValueFactory.class).getCSValueObject(22);
	
	@Override
	public CSValue getUserId()
	{
		return userId;
	}

	@Override
	public void setUserId(final CSValue userId) throws LoginException
	{
		try {
			userId.verify();
		} catch (Exception e) {
			throw new LoginException(ClassifiedException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("WrongAccountnumberLength"));
		}
		this.userId = userId;
	}

	@Override
	public CSValue getPassword()
	{
		return password;
	}

	@Override
	public void setPassword(final CSValue password) throws LoginException
	{
		try {
			password.verify();
		} catch (Exception e) {
			throw new LoginException(ClassifiedException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("WrongPinLength"));
		}
		this.password = password;
	}

}
