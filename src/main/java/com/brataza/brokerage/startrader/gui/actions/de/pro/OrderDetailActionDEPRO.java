/*
 * Order detail action whose doRequest answers true for any instrument, null included.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.gui.actions.de.OrderDetailActionDE;

public class OrderDetailActionDEPRO extends OrderDetailActionDE {

	protected boolean doRequest(String instrument){
		return true;
	}

}
