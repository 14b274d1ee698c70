/*
 * Callback that receives a FindSecurityResult together with the event source and the object passed
 * as call.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;

import java.util.EventListener;

public interface FindSecurityResultListener extends EventListener {
	public void securityFound(Object source, FindSecurityResult result, Object call);
}
