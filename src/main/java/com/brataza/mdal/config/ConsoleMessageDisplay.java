/*
 * Writes messages to the logger. It builds message text from the key and its arguments rather than
 * looking up a stored text.
 */
package com.brataza.mdal.config;

import com.brataza.lib.data.logservice.Logger;

public class ConsoleMessageDisplay implements IMdalMessageDisplay {
	Logger logger = Logger.getLogger(ConsoleMessageDisplay.class.getName());
    public void showNLSMessage(String message) {
    	logger.log(4, message);
    }
	public String getNLSMessage(String key, Object[] arg) {
		StringBuffer sb = new StringBuffer("ConsoleMessageDisplay: ");
		sb.append(key);
		// arg must not be null, though its elements may be. Key "K" with {5, null} gives
		// "ConsoleMessageDisplay: K,5,null".
		for ( int i=0;i<arg.length; i++ ) {
			sb.append(",").append(arg[i]!=null ? arg[i].toString() : "null");
		}
		return sb.toString();
	}
}
