/*
 * Keeps the trading line defaults of the "bm" module in four "tl"-prefixed keys. setDefaults seeds
 * them, parseProperties overwrites them from the user configuration, write saves them back, and
 * fillWithTradingLineDefaults copies them into an order's value set. setDefaults, parseProperties
 * and write each call the inherited version first, so the base values are handled before the
 * trading line keys. The validity date is derived on read: getValue returns the stored date only
 * when the validity date type is "specific".
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfigurationImpl;
import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ConfigurationException;

/**
 * This class reads and writes the configuration values of the "bm" module,
 * including the defaults for the trading line.
 */
public class BusinessModelConfigurationImplDE extends BusinessModelConfigurationImpl 
																															implements BusinessModelConfigurationDE {
	private static Logger logger = Logger.getLogger(BusinessModelConfigurationImplDE.class.getName());
	
	public BusinessModelConfigurationImplDE() {
	};

	@Override
	public void setDefaults() {
		super.setDefaults();
		// Amount and exchange ID start from the value factory's defaults for attributes 3 and 8.
		// The type starts as "none", which getValue turns into an empty date.
		setValue(TL_AMOUNT,OSGiServices.get(ICSValueFactory.class).getDefaultValue(3));
		setValue(TL_VALIDITY_DATE_TYPE, "none");
		setValue(TL_VALIDITY_DATE, "");
		setValue(TL_STOCKEXCHANGE_ID,OSGiServices.get(ICSValueFactory.class).getDefaultValue(8));		
	}

	/**
	 * Copies attributes 3, 7 and 8 of the given order into the trading line keys. A type other
	 * than "specific" clears the stored date to "", and a null type throws a NullPointerException.
	 */
	public void setTradingLineDefaultOrder(CSObjectsSet defaultOrder, String validityDateType) {
		setValue(TL_AMOUNT, defaultOrder.getValue(3));
		setValue(TL_VALIDITY_DATE_TYPE, validityDateType);
		if (validityDateType.equals("specific")){
			setValue(TL_VALIDITY_DATE, defaultOrder.getValue(7));
		}else{
			setValue(TL_VALIDITY_DATE, "");
		}
		setValue(TL_STOCKEXCHANGE_ID, defaultOrder.getValue(8));
	}	
	
	/** 
	 * The trading line validity date is only taken from the stored value if the
	 * validity date type is "specific"; otherwise it is derived from the validity date type.
	 */
	public Object getValue(String attributeName) {
		Object ret = null;
		// Example: with type "none" this returns "", with any other type except "specific" it
		// returns null, and with "specific" it falls through to the stored date. The nested read
		// of the type key reaches super, so it does not recurse further.
		if (attributeName.equals(TL_VALIDITY_DATE)) {
			if (!((String) getValue(TL_VALIDITY_DATE_TYPE)).equals("specific")) {
				ret = getValidityDate(TL_VALIDITY_DATE_TYPE);
				return ret;
			}
		}
		ret = super.getValue(attributeName);
		return ret;
	}	
	
	public void parseProperties() throws ConfigurationException {
		super.parseProperties();
		try {
			// Each key is read as "tradingLine." plus the name from the "bm" module. Any exception
			// is rethrown as a ConfigurationException.
			setValue(TL_VALIDITY_DATE_TYPE, 							parseOrGetDefault("validityDateType"));
			setValue(TL_VALIDITY_DATE, 									parseOrGetDefault("validityDate"));
			setValue(TL_STOCKEXCHANGE_ID, 								parseOrGetDefault("stockExchangeID"));
			setValue(TL_AMOUNT, 										parseOrGetDefault("amount"));
		}catch(Exception e) {
			throw new ConfigurationException(ConfigurationException.INTERNAL_ERROR, "Error in Business Module properties",e);
		}
	}
	
	protected Object parseOrGetDefault(String propName){
		String prop = OSGiServices.get(IUserConfiguration.class).getBaseString("bm", TRADING_LINE_PATH + propName);
		// With no user entry, the value already stored under the unprefixed name is kept, for
		// example getValue("amount") rather than TL_AMOUNT.
		if (prop == null){
			return getValue(propName);
		}
		return prop;
	}
	
	public void write() {		
		super.write();		
		try {
			// The date goes through getValue, so the derived value is written, not the stored one.
			// A null amount, type or exchange ID makes toString throw, and the exception is only
			// logged, so the keys after it are not written.
			OSGiServices.get(IUserConfiguration.class).setBaseString("bm", TRADING_LINE_PATH + "amount" , 
																							getValue(TL_AMOUNT).toString());
			OSGiServices.get(IUserConfiguration.class).setBaseString("bm", TRADING_LINE_PATH + "validityDateType" , 
																							getValue(TL_VALIDITY_DATE_TYPE).toString());
			OSGiServices.get(IUserConfiguration.class).setBaseString("bm", TRADING_LINE_PATH + "validityDate" , 
																							(String)getValue(TL_VALIDITY_DATE));
			OSGiServices.get(IUserConfiguration.class).setBaseString("bm", TRADING_LINE_PATH + "stockExchangeID" , 
																							getValue(TL_STOCKEXCHANGE_ID).toString());
		} catch (Exception e) {
				logger.log(1, e);
		}			
	}

	public void fillWithTradingLineDefaults(CSObjectsSet bag, boolean overwrite) {
		// Attributes 3, 8 and 7 are each set only when overwrite is true or the bag's current
		// value is empty. Attribute 13 is always cleared.
		if ((overwrite) || (CSValueHelper.checkForEmpty(bag.get(3)))){
			bag.setValue(3, (String)getValue(TL_AMOUNT));
		}
		if ((overwrite) || (CSValueHelper.checkForEmpty(bag.get(8)))){
			bag.setValue(8, (String)getValue(TL_STOCKEXCHANGE_ID));
		}
		if ((overwrite) || (CSValueHelper.checkForEmpty(bag.get(7)))){
			bag.setValue(7, (String)getValue(TL_VALIDITY_DATE));
		}	
		bag.setValue(13, "");
	}

	public void fillWithDefaults(CSObjectsSet bag, boolean overwrite) {
		// Works like fillWithTradingLineDefaults but reads the unprefixed keys. It also fills
		// attribute 77 with the mapped validity type.
		if ((overwrite) || (CSValueHelper.checkForEmpty(bag.get(3)))){
			bag.setValue(3, (String)getValue("amount"));
		}
		if ((overwrite) || (CSValueHelper.checkForEmpty(bag.get(8)))){
			bag.setValue(8, (String)getValue("stockExchangeID"));
		}
		if ((overwrite) || (CSValueHelper.checkForEmpty(bag.get(7)))){
			bag.setValue(7, (String)getValue("validityDate"));
		}	
		if ((overwrite) || (CSValueHelper.checkForEmpty(bag.get(77)))){
			bag.setValue(77, 
					                          mapValidityType((String)getValue("validityDateType")));
		}		
		bag.setValue(13, "");
	}	
	
	/**
	 * Returns an empty string if the validity date type is "none", otherwise null.
	 */
	protected Object getValidityDate(String attributeName) {
		// The argument names the type key, not the date key. A null type throws a
		// NullPointerException at equals.
		Object ret = null;
		if (((String) getValue(attributeName)).equals("none")) {
			ret = new String();
		}
		return ret;
	}
}
