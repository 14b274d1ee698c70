/*
 * Builds one status request for a quote key and turns two backend status fields into display
 * values, leaving all other fields to the superclass. Each static block fills a table when the
 * class loads. fieldNamePairs is handed to initFieldMapping, which fills the two name maps, and
 * the constructor places those maps in inherited fields. A PLUS_MINUS_STATUS code is looked up in
 * plusMinusStatusMap. A TRADING_PHASE code is looked up in tradingPhaseMap only when CODE_EXCHANGE
 * is "GER" or the configured country is "FR".
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.config.MdalConfig;

import java.util.HashMap;

public class PricesStatusRequest extends MDGRequest {

	// pairs of mdal field name and backend field name
	static String[][] fieldNamePairs = { 
		{ "ID_CURRENCY", "ISO_CURRENCY" },
		{ "ID_EXCHANGE", "CODE_EXCHANGE" }, 
		{ "TRADING_PHASE", "MESSAGE_MARKET_PHASE_DELIVERY" },
		{ "PLUS_MINUS_STATUS", "MESSAGE_SUSPENSION_DELIVERY" } 
	};
	/**
	 * These maps are filled once from fieldNamePairs and shared by every instance through the
	 * constructor, so a change here affects all requests.
	 */
	static HashMap fieldnameToBackendMap = new HashMap();
	static HashMap fieldnameToMdalMap = new HashMap();

	static {
		initFieldMapping(fieldNamePairs, fieldnameToBackendMap,
				fieldnameToMdalMap);
	}

	/**
	 * Each "+" or "-" code maps to that many signs, for example "2-" becomes "--", while "O" and
	 * "R" map to an empty string. mapValue returns a code that is not listed unchanged.
	 */
	private static HashMap plusMinusStatusMap = null;

	static {
		plusMinusStatusMap = new HashMap();
		plusMinusStatusMap.put("1+", "+");
		plusMinusStatusMap.put("2+", "++");
		plusMinusStatusMap.put("3+", "+++");
		plusMinusStatusMap.put("1-", "-");
		plusMinusStatusMap.put("2-", "--");
		plusMinusStatusMap.put("3-", "---");
		plusMinusStatusMap.put("O", "");
		plusMinusStatusMap.put("R", "");
	}
	
	private static HashMap tradingPhaseMap = null;

	static {
		tradingPhaseMap = new HashMap();
		tradingPhaseMap.put("O", "OCALL");
		tradingPhaseMap.put("A", "ICALL");
		tradingPhaseMap.put("F", "CCALL");
		tradingPhaseMap.put("E", "ECALL");
		tradingPhaseMap.put("C", "TRADE");
		tradingPhaseMap.put("V", "VOLA");
		tradingPhaseMap.put("H", "HALT");
		tradingPhaseMap.put("S", "SUSP");
		tradingPhaseMap.put("B", "BETW");
		tradingPhaseMap.put("P", "POSTR");
		tradingPhaseMap.put("R", "PRETR");
		tradingPhaseMap.put("Y", "Y");
		tradingPhaseMap.put("Z", "Z");

		// These digit codes map to single letters that are keys themselves, but mapValue looks up
		// only once, so "1" yields "S" and not "SUSP".
		tradingPhaseMap.put("0", "");
		tradingPhaseMap.put("1", "S");
		tradingPhaseMap.put("2", "H");
		tradingPhaseMap.put("3", "B");
		tradingPhaseMap.put("4", "P");
	}

	public PricesStatusRequest() {
		super(new int[] {168,140 }, null);
		// The maps are set after super returns, and the superclass uses them to translate field
		// names.
		mapFieldnameToBackendMap = fieldnameToBackendMap;
		mapFieldnameToMdalMap = fieldnameToMdalMap;		
	}

	public String[] createRequestStrings(MdalDataRequest request) {
		MdalQuoteKey quoteKey = (MdalQuoteKey) request.getParameter(MdalConstants.QUOTE_KEY);

		String requestString = getLocalizedRequestString("/prices/status", quoteKey, "&QUALITY=BST&VERSION=2", EXCHANGE_BY_CODE);

		return new String[] { requestString };
	}
		
	public Object mapValue(String fieldName, int fieldKey, Object value,
			MdalDataObject dataObject) {
		// The two status fields go to the three-argument overload. For TRADING_PHASE an empty
		// string is first turned into null, so no empty phase is stored.
		if (fieldName.equals("PLUS_MINUS_STATUS")) {
			return mapValue(fieldName, value, dataObject);
		}
		else
		if (fieldName.equals("TRADING_PHASE")) {
			// remove empty values
			if ( value != null && ((String)value).length()==0 ) return null;
			
			return mapValue(fieldName, value, dataObject);
		}
		return super.mapValue(fieldName, fieldKey, value, dataObject);
	}

	/**
	 * Map fieldValue to mdal value.
	 */
	public Object mapValue(String fieldName, Object value,
			MdalDataObject dataObject) {		
		if (fieldName.equals("PLUS_MINUS_STATUS")) {
			// CODE_EXCHANGE must already be present in dataObject, since toString is called on it.
			// For "GER" the plus-minus status is dropped.
			if (dataObject.getValue("CODE_EXCHANGE", true).toString().equals("GER"))
				return null;
			
			Object returnValue = plusMinusStatusMap.get(value);
			if (returnValue != null) {
				return returnValue;
			}
		
			return value;
		}
		else
		if (fieldName.equals("TRADING_PHASE")) {
			if ( value!=null && ((String)value).length()==0 ) return null;
			
			// The table applies only for exchange "GER" or country "FR". Otherwise the superclass
			// maps the value, and getCountry must not be null here. Example: "C" on "GER" gives
			// "TRADE", and "Q" comes back as "Q".
			if (!"GER".equals(dataObject.getValue("CODE_EXCHANGE", true).toString())
				&& !MdalConfig.getInstance().getCountry().equals("FR")) {
				return super.mapValue(fieldName, value, dataObject);				
			}
			
			Object returnValue = tradingPhaseMap.get(value);
			if (returnValue != null) {
				return returnValue;
			}
			
			return value;
		}
		return super.mapValue(fieldName, value, dataObject);
	}

	/**
	 * Reports errors from this request as ignorable on every call.
	 */
	public boolean isErrorIgnorable() {	    
		return true;
	}


}
