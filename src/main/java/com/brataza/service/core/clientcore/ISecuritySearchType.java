/*
 * Describes which search criteria and symbol filter a security search uses, with shared string
 * constants for the filter values.
 */
package com.brataza.service.core.clientcore;

public interface ISecuritySearchType 
{
	
	public static final String SEPERATOR = ",";
	public static final String NONE = "NONE";
	public static final String SYMBOL_LOCAL = "DE";
	public static final String SYMBOL_US = "US";
	public static final String SYMBOL_CONFIG = "CONFIG";
	/**
	 * Concatenates to "US,DE", the two symbol codes joined by SEPERATOR.
	 */
	public static final String SYMBOL_ALL = SYMBOL_US + SEPERATOR + SYMBOL_LOCAL;
	

	public String[] getSearchCriteria();

	public void setSearchCriteria(String[] searchCriteria);

	public String getSymbolFilter();

	public void setSymbolFilter(String symbolFilter);

	public void setSymbolFilter(String[] symbolFilterArray);

}
