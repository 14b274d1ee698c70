/*
 * Describes one data request: a sorted set of requested field ids, a map from parameter ids to
 * values and an optional subscription. The quote key lives in the parameter map under QUOTE_KEY,
 * and toString prints everything as tag text.
 */
package com.brataza.mdal.backend;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class MdalDataRequest {

	private MdalSubscription subscription;
	private HashMap parameters = new HashMap();
	/**
	 * TreeSet of Integer keeps ids unique and in ascending order.
	 */
	private Set fields = new TreeSet();

	// fields requested and returned
	public void addField(int id) {
		// Adding an id already present leaves the set unchanged.
		fields.add(new Integer(id));
	}
	public boolean isFieldRequested(int id) {
		return fields.contains(new Integer(id));
	}
	public Set getFields() {
		return fields;
	}
		
	// options like blocking information
	public void addParameter(int id, Object parameter) {
		// A second value for the same id replaces the first.
		parameters.put(new Integer(id), parameter);
	}
	public Object getParameter(int id) {
		return parameters.get(new Integer(id));
	}
	
	public Map getParameters() {
		return parameters;
	}
	
	// helper to get the quote key
	public PushBackendQuoteKey getKey() {
		// A value other than a PushBackendQuoteKey stored under QUOTE_KEY through addParameter
		// makes this cast throw ClassCastException.
		return (PushBackendQuoteKey)parameters.get(new Integer(MdalConstants.QUOTE_KEY));
	}
	public void setKey(PushBackendQuoteKey key) {
		parameters.put(new Integer(MdalConstants.QUOTE_KEY), key);
	}

	/**
	 * Fields 106 and 103 with a quote key k give
	 * <MdalDataRequest><fields><f>103</f><f>106</f></fields><params><p
	 * name="20">k</p></params></MdalDataRequest>, with k printed by its toString; parameters
	 * follow HashMap order.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("<MdalDataRequest>");
		int cnt;
		
		if(fields != null) {
			sb.append("<fields>");
			Iterator i = fields.iterator();
			cnt = 0;
			while(i.hasNext()) {
				sb.append("<f>");
				sb.append(i.next());
				sb.append("</f>");
				cnt++;
			}
			sb.append("</fields>");
		}
		if(parameters != null && parameters.size() > 0) {
			sb.append("<params>");
			Set s = parameters.keySet();
			Iterator i = s.iterator();
			Integer pId;
			cnt = 0;
			while(i.hasNext()) {
				pId = (Integer)i.next();
				Object pVal = parameters.get(pId);
				sb.append("<p name=\"");
				sb.append(pId);
				sb.append("\">");
				// Values are appended as their toString text with no escaping.
				sb.append(pVal.toString());
				sb.append("</p>");
				cnt++;
			}
			sb.append("</params>");
		}
		
		sb.append("</MdalDataRequest>");
		
		return sb.toString();
	}
	public MdalSubscription getSubscription() {
		return subscription;
	}
	public void setSubscription(MdalSubscription subscription) {
		this.subscription = subscription;
	}
	
}
