/*
 * Finds the depot that belongs to a clearing account, given directly or read from index 9 of an
 * order. The lookup runs from the customer service to the account in AllAccounts.F and then to its
 * contract group's depot. A missing link in that path is logged and returns null, and so does any
 * exception.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.AllAccounts;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

public class RequestHelperDE {

	private static Logger logger = Logger.getLogger(RequestHelperDE.class.getName());
	

	/**
	 * Convenience overload that reads the order's value at index 9; the same null rules apply.
	 */
	public static IDepotDE findOutDepotFor(BaseOrder order) {
		
		ICSValue clearingAccountNumber = order.get(9);
		return findOutDepotFor(clearingAccountNumber);
	}
	

	public static IDepotDE findOutDepotFor(ICSValue clearingAccountNumber) {
		try {
			ICustomerServiceDE custService = OSGiServices.get(ICustomerServiceDE.class);
			if (custService != null) {
				IBaseAccount account = custService.getAccountFor(AllAccounts.F, clearingAccountNumber);
				if (account != null) {
					if (account.getContractGroup() != null) {
						// The contract group is cast to the DE interface; a group of another type
						// throws ClassCastException, which is caught below and turned into null.
						IContractGroupDE ctg = (IContractGroupDE)account.getContractGroup();
						return ctg.getDepot();
					} else {
						logger.log(3,"IContractGroup:  "   +    account.getContractGroup() + " accountNo: " + clearingAccountNumber);
					}
				} else {
					logger.log(3, "IBaseAccount:  "	+   account + " accountNo: " + clearingAccountNumber);
				}
			} else {
				logger.log(3,"ICustomerService:  " + custService + " accountNo: " + clearingAccountNumber);
			}
		} catch (Exception e) {
			logger.log(3, e);
		}
		
		return null;
	}
}
