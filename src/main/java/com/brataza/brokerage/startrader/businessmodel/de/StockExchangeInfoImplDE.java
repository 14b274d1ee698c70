package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeEntry;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeInfoImpl;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

/**
 * This implementation of {@link StockExchangeInfoDE}.  
 * 
 *
 */
public class StockExchangeInfoImplDE extends StockExchangeInfoImpl implements StockExchangeInfoDE{
	
	/** which fields do exist here? */
	public static final int FIELDS[] = new int[] {
		29,
		62,
		63,
		64		
	};
	
	
	/********* Constructors *************/
	
	/**
	 * Constructor.
	 */
	public StockExchangeInfoImplDE(){
		super();
		// Fields 29, 62, 63 and 64 must be registered before any get or setValue on them.
		initFields(FIELDS, false);
	}	
	
	/**
	 * Constructor copying the values of the given set
	 * @param s
	 */
	public StockExchangeInfoImplDE(CSObjectsSet s){
		super();
		initFields(FIELDS, false);
		// Fields are registered before copyFrom, so the copied values land in existing fields.
		copyFrom(s);
	}

	/******** Special Operations **********/
	
	/**
	 * A more safe implementation of the Wicc-Numeric-Id
	 * 
	 * @return
	 */
	public CSValue getStockExchangeNumId(){
		return get(29);
	}
	
	
	/**
	 * Get the CSValue whose underlying ID is used to identify an issuer of the stock exchange
	 * 
	 * @return
	 */
	public CSValue getStockExchangeIssuer(){
		return get(63);
	}
	
	/**
	 * @return
	 */
	public CSValue getStockExchangeNum(){
		return get(64);
	}
	
	/**
	 * Get the oms id of the stock exchange
	 * If no OMS Id is set, the stock exchange id will be used 
	 * @return 
	 */
	public CSValue getStockExchangeOMSId(){
		// When field 62 has no value, field 8 stands in. hashCode and equals therefore compare
		// field 8 in that case.
		if(get(62).isNull())
			return get(8);
		else
			return get(62);
	}
	
	public void setStockExchangeOMSId(String oms_id){
		setValue(62,oms_id);
	}
	
	/**
	 * Return string
	 */
	public String toString(){
		StringBuilder b = new StringBuilder();
		b.append(getLocalizedValue(8));
		b.append(appendIfInit(18));
		b.append(appendIfInit(29));
		b.append(appendIfInit(63));
		// Field 62 is left out when the localized value of field 8 is "TRG" or "OTC".
		if(!"TRG".equals(getLocalizedValue(8)) && 
		   !"OTC".equals(getLocalizedValue(8))){
			b.append(appendIfInit(62));
		}
		
		return b.toString();
	}
	
	
	/**
	 * Returns the value with a leading space, or "" if the field was never initialised, so absent
	 * parts add nothing to the text.
	 */
	private String appendIfInit(int item){
		if(isInit(item)){
			return " "+getLocalizedValue(item);
		}else{
			return "";
		}
	}
	
	/**
	 * Clone this StockExchangeInfoImplDE
	 */
	public StockExchangeInfoDE clone(){
		// The new instance registers its fields in its constructor before copyFrom fills them.
		StockExchangeInfoDE n = new StockExchangeInfoImplDE();
		n.copyFrom(this);
		return n;
	}
	
	public void verify() throws CSValueException {
		get(8).verify();
		get(18).verify();
		// Field 29 is optional: an empty system value skips its check. Fields 8 and 18 are always
		// verified.
		if (get(29).getSystemValue().length()>0) {
			get(29).verify();
		}
	}	
		
	/**
	 * Get the index of this stock exchange.
	 * @return Index.
	 */
	public CSValue getIndex(){
		return getStockExchangeNum();
	}	
	
	/**
	 * Compare two StockExchangeInfoImplDE with each other.
	 * 
	 * @param obj The StockExchangeEntry to compare.
	 */
	public int compareTo(Object obj){
		// obj must be a StockExchangeEntry, or a ClassCastException is thrown. Ordering follows
		// getIndex, which is field 64.
		return getIndex().compareTo(((StockExchangeEntry)obj).getIndex());		
	}
	
	
	@Override
	public int hashCode() {
		// equals accepts either equal stock exchange ids or equal OMS ids and issuers, and no field
		// is shared by both cases, so all entries share one hash code.
		return StockExchangeInfoDE.class.getName().hashCode();
	}	
	
	
	@Override
	public boolean equals(Object obj) {
		// Two entries are equal when both stock exchange ids hold values and are equal. Otherwise
		// the OMS ids must match and the issuers must match, where each pair is either the same
		// reference or both hold equal values.
		if (!(obj instanceof StockExchangeInfoDE))
			return false;
		StockExchangeInfoDE sEEntry = (StockExchangeInfoDE) obj;
		
		CSValue id = getStockExchangeId();
		CSValue otherId = sEEntry.getStockExchangeId();
		CSValue omsId = getStockExchangeOMSId();
		CSValue otherOmsId = sEEntry.getStockExchangeOMSId();
		CSValue issuer = getStockExchangeIssuer();
		CSValue otherIssuer = sEEntry.getStockExchangeIssuer();
		
		// equal ids are sufficient
		if (id != null && !id.isNull() && otherId != null && !otherId.isNull()
				&& ((Object) id).equals(otherId))
			return true;
		
		// otherwise oms id and issuer have to match
		return (
			(omsId == otherOmsId
				|| omsId != null && otherOmsId != null && !omsId.isNull() && !otherOmsId.isNull()
				&& ((Object) omsId).equals(otherOmsId))
			&&
			(issuer == otherIssuer
				|| issuer != null && otherIssuer != null && !issuer.isNull() && !otherIssuer.isNull()
				&& ((Object) issuer).equals(otherIssuer))
		);		
	}	
	
}
