/*
 * Gives a security a WKN lookup. getWkn fetches the WKN code type from the value factory service,
 * finds the matching code on this security and wraps that code's value as a WKN value. When no
 * such code exists, it returns a WKN built with no value instead.
 */
package com.brataza.impl.core.clientcore.de;

import com.brataza.impl.core.clientcore.Security;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.core.clientcore.de.ISecurityDE;

public class SecurityDE extends Security implements ISecurityDE {

	static Logger logger = Logger.getLogger(SecurityDE.class.getName());
	
	public SecurityDE() {
		super();
	}

 	public ICSWknDE getWkn()
    {
    	try{
    		ICSSecurityCodeType type = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "WKN");
    		ICSSecurityCode code = this.getSecurityCode(type);
	    	if(code != null)
	    		return OSGiServices.get(ICSValueFactory.class).get(ICSWknDE.class, code.getValue());
			else
				return OSGiServices.get(ICSValueFactory.class).get(ICSWknDE.class);
    	}
    	catch(ValueNotSupportedException e){
    		// A rejected value is logged and yields the same valueless WKN as a missing code, so
    		// callers cannot tell the two cases apart.
    		logger.log(1, e);
    		return OSGiServices.get(ICSValueFactory.class).get(ICSWknDE.class);
    	}
    }
    
}
