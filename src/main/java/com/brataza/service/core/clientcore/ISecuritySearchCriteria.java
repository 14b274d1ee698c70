package com.brataza.service.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;

/**
 * Mutable search input. It is filled through the setters and then passed to
 * ISecurityFactory.findSecurity.
 */
public interface ISecuritySearchCriteria
{
	
	public void setSearchTerm(String searchTerm);

	/**
	 * setSecurityClass sets the security class.<br>
	 * The allowed SecurityClasses are dependency of used SearchType.<br>
	 * @param allowedSecurityClass
	 */
	public void setSecurityClass(ICSSecurityClass allowedSecurityClass);

	/**
	 * The search type decides which security classes are allowed, so it matters together with
	 * setSecurityClass.
	 */
	public void setSearchType(ISecuritySearchType searchType);
	
	public void setStockExchange(ICSStockExchangeId stockExchangeId);

	public String getSearchTerm();

	public ICSSecurityClass getSecurityClass();

	public ISecuritySearchType getSearchType();
	
	public ICSStockExchangeId getStockExchange();

}
