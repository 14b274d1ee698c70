package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/** Encapsulates all information of triggered Requests, which require a mTan. <br>
 * Enc&auml;psuliert alle Informationen die zu einem Request ben&ouml;tigt werden .<br>
 * 
 * @see MobileTanRequestParameter */
public class SessionTanRequestParameter extends MobileTanRequestParameter
{
	public SessionTanRequestParameter()
	{
		// Request id 0 is the case that getRequest turns into a session TAN activation, which
		// casts this data to CSValue. ICSValueFactory must be available before construction.
		super(0);
		ICSValueFactory cSValueFactory = OSGiServices.get(ICSValueFactory.class);
		setRequestData(cSValueFactory.getCSValueObject(11));
	}
}
