/*
 * Holds the graphical-trading settings: an enabled flag, a current amount, a validity date type
 * and a formatted validity date. They are kept in the user configuration service under keys built
 * from xmlPath. The constructor reads all four values through load(), and write() stores them
 * back. getValidityDate() recomputes the date from its type through validityDateValue(), formats
 * it with getDateFormat(), and saves the result straight away. Both hooks return null in this
 * class, so a refresh here yields an empty date string.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.ClassResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GraphicalTradingConfig implements Configuration {

	private static Logger logger =
			Logger.getLogger (
					GraphicalTradingConfig.class.getName ());
	public static final String CONFIG_KEY = "GraphicalTrading";
	
	protected static GraphicalTradingConfig instance = null;
	
	protected String xmlPath = "configuration.graphicalTrading.";

	private boolean enabled;

	protected String validityDateType = null;
	protected String validityDate = null;

	protected String currentAmount = null;

	protected String configKey = CONFIG_KEY;

	public GraphicalTradingConfig() {
		load();
	}

	/**
	 * Created on the first call through ClassResolver and cached in the static field, so later
	 * calls return that same object.
	 */
	public static GraphicalTradingConfig getInstance(){
		if(instance == null)
			instance = (GraphicalTradingConfig)ClassResolver.getInstance(GraphicalTradingConfig.class);
		return instance;
	}
	
	public String getConfigurationKey() {
		return configKey;
	}

	/**
	 * The copy is a newly constructed object that reloads from the user configuration, so it
	 * reflects the stored values, not any unsaved in-memory changes.
	 */
	public Configuration getCopy() {
		return new GraphicalTradingConfig();
	}

	/**
	 * The argument is cast without a check, so passing any other Configuration type throws
	 * ClassCastException.
	 */
	public void readFromCopy(Configuration conf) {
		GraphicalTradingConfig copy = (GraphicalTradingConfig) conf;
	}

	/**
	 * Computes the validity date for the given validity date type.
	 * 
	 * @param validityDateType type of the validity date
	 * @return Validity date, null in this base implementation
	 */
	public GregorianCalendar validityDateValue(String validityDateType) throws OrderException {
		return null;
	}

	public boolean isgTenable() {
		return enabled;
	}

	public void setgTenable(boolean gTenable) {
		this.enabled = gTenable;
	}

	/**
	 * @return Validity date refreshed from the current validity date type
	 */
	public String getValidityDate() {
		// Refreshes the date before returning it, which also writes it to the user configuration.
		// If an OrderException occurs, it is logged and the previously held validityDate is
		// returned unchanged.
		try {
			refreshDate(validityDateValue(validityDateType));
		} catch (OrderException e) {
			logger.log(1, e);
		}
		return validityDate;
	}

	public Calendar getValidityDateCalendar() throws ParseException {
	    SimpleDateFormat formatter = new SimpleDateFormat(getDateFormat());
	    
	    getValidityDate();
	    // An empty string is what refreshDate stores for a null calendar, meaning there is no
	    // date, so null is returned instead of parsing.
	    if(validityDate.equals(""))
	    	return null;
	   
	    Date date = formatter.parse(this.validityDate);
	    
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(date);
	    
	    return calendar;
	}
	
	/**
	 * A null calendar stores an empty string. Either way, the value is written to the user
	 * configuration at once, independent of write().
	 */
	public void refreshDate(Calendar calendar){
		if(calendar != null)
			validityDate = new SimpleDateFormat(getDateFormat()).format(calendar.getTime());			
		else
			validityDate = "";

		OSGiServices.get(IUserConfiguration.class).setString(xmlPath+"validityDate",validityDate);
	}

	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}

	public String getCurrentAmount() {
		return currentAmount;
	}

	public void setCurrentAmount(String currentAmount) {
		this.currentAmount = currentAmount;
	}

	/**
	 * Writes all four values under the same keys that load() reads, so a later construction or
	 * load() restores them.
	 */
	public void write(){
		OSGiServices.get(IUserConfiguration.class).setBoolean(xmlPath+"enabled",isgTenable());
		OSGiServices.get(IUserConfiguration.class).setString(xmlPath+"currentAmount",currentAmount);
		OSGiServices.get(IUserConfiguration.class).setString(xmlPath+"validityDateType",validityDateType);
		OSGiServices.get(IUserConfiguration.class).setString(xmlPath+"validityDate",validityDate);
	}

	/**
	 * Called from the constructor, so every new instance starts from the stored values.
	 */
	public void load(){
		setgTenable(OSGiServices.get(IUserConfiguration.class).getBoolean(xmlPath+"enabled"));
		currentAmount = OSGiServices.get(IUserConfiguration.class).getString(xmlPath+"currentAmount");
		validityDateType = OSGiServices.get(IUserConfiguration.class).getString(xmlPath+"validityDateType");
		validityDate = OSGiServices.get(IUserConfiguration.class).getString(xmlPath+"validityDate");
	}

	public String getValidityDateType() {
		return validityDateType;
	}

	public void setValidityDateType(String validityDateType) {
		this.validityDateType = validityDateType;
	}
	
	/**
	 * Pattern used both to format the validity date in refreshDate and to parse it in
	 * getValidityDateCalendar.
	 */
	protected String getDateFormat(){
		return null;
	}

}
