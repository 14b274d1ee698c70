package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonic;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonicUS;
import com.brataza.service.clientcore.csvalues.de.ICSSearchCriteriaDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;

/**
 * Result of a security search with the fields WKN, SecurityIsin,
 * SecurityMnemonic, SecurityMnemonicUS and SearchCriteria.
 */
public interface FindSecurityResultDE extends FindSecurityResult
{
	/**
	 * Returns the WKN.
	 * 
	 * @return the cs value wkn
	 */
	public ICSWknDE getWkn();

	/**
	 * Returns the identifying key SecurityIsin which is used to uniquely
	 * identify any given security acrosss markets and currency.
	 * 
	 * @return the cs value securityisin
	 */
	public ICSSecurityIsin getSecurityIsin();

	/**
	 * Returns the identifying key SecurityMnemonic which is used to uniquely
	 * identify the security with the identifying mnemonic used on SX.
	 * 
	 * @return the cs value securitymnemonic
	 */
	public ICSSecurityMnemonic getSecurityMnemonic();

	/**
	 * Returns the identifying key SecurityMnemonic which is used to uniquely
	 * identify the security with the identifying mnemonic used on NASDAQ.
	 * 
	 * @return the cs value securitymnemonicus
	 */
	public ICSSecurityMnemonicUS getSecurityMnemonicUS();

	/**
	 * Returns the search criteria which was used to find the security.
	 * 
	 * @return the cs value searchcriteriade
	 */
	public ICSSearchCriteriaDE getSearchCriteria();

}
