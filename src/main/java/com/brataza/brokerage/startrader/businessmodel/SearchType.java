/*
 * Describes a security search as a list of field names to match plus a comma-separated symbol
 * filter. Three shared instances cover symbol, name and combined searches.
 */
package com.brataza.brokerage.startrader.businessmodel;

public class SearchType
{
	public static final String SEPERATOR = ",";
	public static final String NONE = "NONE";
	public static final String SYMBOL_LOCAL = "DE";
	public static final String SYMBOL_US = "US";
	public static final String SYMBOL_CONFIG = "CONFIG";
	public static final String SYMBOL_ALL = "US" + SEPERATOR + "DE";

	private static final String[] textFields = {"NAME"};
	/**
	 * These arrays must stay above the static instances. Static initializers run in textual order,
	 * so moving the arrays below would pass null to the constructors.
	 */
	private static String[] symbolFields = {"SYMBOL", "WKN", "ISIN"};
	private static final String[] combinedFields = {"SYMBOL", "WKN", "ISIN", "NAME"};
	public static final SearchType SYMBOL_SEARCH = new SearchType(symbolFields);
	public static final SearchType TEXT_SEARCH = new SearchType(textFields);
	public static final SearchType COMBINED_SEARCH = new SearchType(combinedFields);

	private String[] searchCriteria;

	/**
	 * Stays NONE until one of the setters replaces it.
	 */
	private String symbolFilter = NONE;

	public SearchType(String[] sCriteria)
	{
		setSearchCriteria(sCriteria);
	}

	public SearchType(String[] sCriteria, String[] symbolFilter)
	{
		setSearchCriteria(sCriteria);
		setSymbolFilter(symbolFilter);
	}

	public String[] getSearchCriteria()
	{
		return searchCriteria;
	}

	private void setSearchCriteria(String[] searchCriteria)
	{
		this.searchCriteria = searchCriteria;
	}

	public String getSymbolFilter()
	{
		return symbolFilter;
	}

	public void setSymbolFilter(String symbolFilter)
	{
		this.symbolFilter = symbolFilter;
	}

	public void setSymbolFilter(String[] symbolFilter)
	{
		// Joins the entries with SEPERATOR, so {"US", "DE"} gives "US,DE", which equals
		// SYMBOL_ALL. An empty array gives an empty string.
		StringBuffer sf = new StringBuffer();
		for (int i = 0; i < symbolFilter.length; i++)
		{
			if (i > 0)
				sf.append(SEPERATOR);
			sf.append(symbolFilter[i]);
		}
		this.symbolFilter = sf.toString();
	}
}
