/*
 * Contract group for this market, linking one clearing account and one depot.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IContractGroup;

public interface IContractGroupDE extends IContractGroup {

	  IAccountDE getClearingAccount();
	  
	  IDepotDE getDepot();

}
