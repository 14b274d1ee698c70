/*
 * DE PRO change index map; for every order it returns exactly the indexes the DE map chooses.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.requests.de.OrderChangeIndexMapDE;

import java.util.ArrayList;

public class OrderChangeIndexMapDEPRO extends OrderChangeIndexMapDE {

	@Override
	public ArrayList<Integer> getIndexesToChange(BaseOrder order) {
		return super.getIndexesToChange(order);
	}

}
