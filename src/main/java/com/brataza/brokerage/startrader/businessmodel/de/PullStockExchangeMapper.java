package com.brataza.brokerage.startrader.businessmodel.de;

import java.util.HashMap;

/**
 * This class will contain a map of our local securityClasses as being associated with a specific stock exchange.
 * This is used specifically for handling special stockexchanges.
 */

public class PullStockExchangeMapper
{
	HashMap<String, String> securityClassMap;
	
	public PullStockExchangeMapper(String stockExchangeId, String securityClasses)
	{
		securityClassMap = new HashMap<String, String>();
		addSecurityClass(stockExchangeId, securityClasses);
	}
	
	public void addSecurityClass(String stockExchangeId, String securityClasses)
	{
		// A null or empty list adds nothing. A mapper built that way returns null for every class.
		if(securityClasses == null || securityClasses.length() <= 0)
			return;
		// A list such as "A;B" maps both "A" and "B" to the same id. A class mapped again by a
		// later call takes the later id.
		if(securityClasses.contains(";"))
		{
			String securityClassesList[] = securityClasses.split(";");
			
			int len = securityClassesList.length;
			for(int i=0; i<len; i++)
				securityClassMap.put(securityClassesList[i], stockExchangeId);
		}
		else
			securityClassMap.put(securityClasses, stockExchangeId);
	}

	public HashMap<String, String> getSecurityClassMap()
	{	
		return securityClassMap;
	}

	public String getOnMWStockExchangeId(String securityClass)
	{
		// Returns null for an unmapped class so that callers can fall back to their own id.
		Object stockExchangeIdObject = securityClassMap.get(securityClass);
		if(stockExchangeIdObject != null)
		 	return (String) stockExchangeIdObject;
		return null;
	}
}
