/*
 * Adds the root account's contract group to each push request that the parent transport builds.
 * createRequest first lets the parent build the request. It then looks up the contract group
 * through OSGi services and appends it as a "conctractGroup" element.
 */
package com.brataza.impl.com.fepush.de;

import com.brataza.impl.com.fepush.TcpTransportWithUrlAuthentification;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.push.core.impl.PushSessionImpl;
import com.brataza.push.utils.dom.DomHelper;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;

import org.w3c.dom.Document;

public class TcpTransportWithUrlAuthentificationDE extends TcpTransportWithUrlAuthentification {

	private static Logger logger = Logger.getLogger(TcpTransportWithUrlAuthentificationDE.class);
	
	/**
	 * Both constructors pass their arguments straight to the parent.
	 */
	public TcpTransportWithUrlAuthentificationDE(String url, String authURL) {
		super(url, authURL);
	}

	public TcpTransportWithUrlAuthentificationDE(String url, String authURL,
			String subName, int i) {
		super(url, authURL, subName, i);
	}

	@Override
	public Document createRequest(Document document, PushSessionImpl pushSession, String addToParameter) {
		Document request = super.createRequest(document, pushSession,addToParameter);

		final String UNABLE_TO_GET_TRADING_CONTRACT_GROUP = "Could not get contractGroup";
		// The literal text "null" is sent when the customer service is missing or the lookup
		// fails, so the element is added to every request.
		String contractGroup = "null";
		ICustomerServiceDE svc = OSGiServices.get(ICustomerServiceDE.class);
		if (svc != null) {
			try {
				// Only the customer service is checked for null. A missing account service, or any
				// null along the call chain, throws inside the try, is logged, and leaves the
				// default in place.
				IAccountServiceDE accSvc = OSGiServices.get(IAccountServiceDE.class);
				contractGroup =  accSvc.getRootAccountDestination().getAccount().getContractGroupId().getSystemValue();					
			} catch (Exception e1) { logger.log(1, UNABLE_TO_GET_TRADING_CONTRACT_GROUP);}
		} else {logger.log(1,"Could not get ICustomerServiceDE.class");}
		DomHelper.addElement(request, "conctractGroup", contractGroup);		
		return request;
	}
}
