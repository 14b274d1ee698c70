/*
 * Keeps per-exchange data for a security, each entry a ComplexStockInfo in the inherited
 * iStockExchangesInfo map, keyed by the exchange ID value and pairing an IStockExchangeInfo with
 * "B" and "S" order-model lists. addStockExchangeInfo creates or merges entries, and
 * getAllowedOrderModels reads them back.
 */
package com.brataza.impl.bm.securityinfo.de;

import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfo;
import com.brataza.impl.bm.securityinfo.SecurityInfoWithStockExchange;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.securityinfo.de.ISecurityInfoWithStockExchangeDE;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.util.HashMap;
import java.util.List;

/**
 * Datenstruktur, die neben den generellen Informationen (SecurityInfo) Wertpapier
 * auch Informationen zum Handelsplatz enthaelt.
 *
 */
public class SecurityInfoWithStockExchangeDE extends SecurityInfoWithStockExchange 
	implements ISecurityInfoWithStockExchangeDE{
  static Logger logger = Logger.getLogger(SecurityInfoWithStockExchangeDE.class.getName());


	public HashMap<String, List<ICSOrderModel>> getAllowedOrderModels (ICSStockExchangeId theId) {
		// Any exception from reading the ID value or from the lookup is logged at level 1 and
		// turned into a null result.
		try {
			return getAllowedOrderModels(theId.getValue());
		} catch (Exception e) {
			logger.log (1, e);
		}
		return null;
}


	public HashMap<String, List<ICSOrderModel>> getAllowedOrderModels (String theId) throws ValueNotSupportedException {
		HashMap<String, List<ICSOrderModel>> al = null;
		
		// An unknown ID gives null, not an empty map.
		if (iStockExchangesInfo.containsKey(theId)) {
			al = iStockExchangesInfo.get (theId).getOrderModels();
		}
		return al;
	}

	public void addStockExchangeInfo (IStockExchangeInfo locInfo, HashMap<String, List<ICSOrderModel>> theOrderModels) {
		ComplexStockInfo v ;
		// The key is the ID value of the info's exchange, the same form
		// getAllowedOrderModels(String) expects.
		String key = locInfo.getStockExchange().getID().getValue();
		if (iStockExchangesInfo.containsKey(key)) {  	// Vorhandene Info: zulaessige OrderModels ergaenzen
			v = iStockExchangesInfo.get (key);
			// A repeated add for the same exchange appends its buy and sell entries to the stored
			// lists, duplicates included; the new IStockExchangeInfo is not stored.
			if (v.getOrderModels() != null) {
				List<ICSOrderModel> li = v.getOrderModels().get ("B");
				li.addAll (theOrderModels.get("B"));
				li = v.getOrderModels().get ("S");
				li.addAll (theOrderModels.get("S"));
			} else 
				v.setOrderModels (theOrderModels);				
		}
		else {
			// For a new exchange, a fresh ComplexStockInfo holds both the info and the given order
			// models.
			v = createComplexStockInfo();

			v.setStockExchangeInfo(locInfo);
			v.setOrderModels(theOrderModels);			
			iStockExchangesInfo.put (locInfo.getStockExchange().getID().getValue(),v);
		}
	}

}
