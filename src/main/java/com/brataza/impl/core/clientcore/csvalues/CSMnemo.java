package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSMnemo;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Class to get the Mnemo of the order. Alias for the security code.
 */
public class CSMnemo extends CSSecurityCode implements ICSMnemo {
	/**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *          the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSMnemo(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// Goes through CSSecurityCode's descriptor constructor, so any checks or exceptions are
		// those of CSSecurityCode.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object via the <code>CSSecurityCode</code> default constructor -----
	 */
	CSMnemo() throws ValueNotSupportedException {
		// Declares no key of its own. The object gets whatever key CSSecurityCode's no-arg
		// constructor uses.
		super();
	}

}
