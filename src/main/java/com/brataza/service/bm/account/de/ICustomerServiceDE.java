/*
 * Customer service for this market. It looks up a contract group from a client value and lists the
 * customer's role names. It also answers whether the customer is star trader or platinum, and
 * whether the extra research link may be shown.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.util.List;

public interface ICustomerServiceDE extends ICustomerService {
	
	/**
	 * Role name strings, implicitly public static final because they are interface fields.
	 */
	public String ROLE_PLATINUM = "de.cust.platinum";
	
	public String ROLE_STARTRADER = "de.cust.startrader";

	IContractGroupDE getContractGroup(ICSValue pVal);
	
	List<String> getRoles();
	
	boolean isStartrader();
	
	boolean isPlatinum();
	
	/**
	 * Zus‰tzlicher Link zu Star Trader Research f¸r Nicht Star-Trader
	 */
	boolean maySeeStarTraderResearchLink();
	

}
