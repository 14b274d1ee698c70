/*
 * Holds the business module settings in a key-value model and loads them from the "bm" section of
 * the user configuration. parseProperties reads them and write saves them back there. When
 * started, it registers itself as the BusinessModelConfiguration service through an OSGi listener
 * and fills in default values just before registering. The validity date is computed from the
 * validity date type unless that type is "specific". Two order editor default sets are loaded by
 * initUserDependentData and saved at the end of write.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.ConfigurationException;
import com.brataza.util.config.BasicModel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.osgi.framework.BundleContext;

public abstract class BusinessModelConfigurationImpl extends BasicModel implements BusinessModelConfiguration,IOSGiService
{
	private static Logger logger = Logger.getLogger(BusinessModelConfigurationImpl.class.getName());

	/**
	 * The two default sets differ only in the arguments passed here; both are written by write()
	 * and loaded by initUserDependentData().
	 */
	protected OrderEditorDefaultsConfiguration orderEntryDefaults = new OrderEditorDefaultsConfigurationImpl("OE_DEFAULTS", "");
	protected OrderEditorDefaultsConfiguration tradingLineDefaults = new OrderEditorDefaultsConfigurationImpl("TL_DEFAULTS", "tradingLine.");

	/**
	 * A LinkedHashMap keeps insertion order, so callers of getValidityMap see the five types in
	 * the order put below; the pairs match mapValidityType.
	 */
	public static LinkedHashMap<String, String> VALIDITY_MAP = new LinkedHashMap<String, String>();
	static {
		VALIDITY_MAP.put(VALIDITY_DATE_NO_DEFAULT, VALIDITY_GTD);
		VALIDITY_MAP.put(VALIDITY_DATE_SPECIFIC, VALIDITY_GTD);
		VALIDITY_MAP.put(VALIDITY_DATE_CURRENT_DAY, VALIDITY_GFD);
		VALIDITY_MAP.put(VALIDITY_DATE_ULTIMO, VALIDITY_GTU);
		VALIDITY_MAP.put(VALIDITY_DATE_MAXIMUM, VALIDITY_GTC);
	}

	public void start(BundleContext context) throws Exception
	{
		// setDefaults runs inside registerServices before super registers this object, because it
		// fetches ICSValueFactory through OSGiServices; the defaults are therefore in place before
		// the service is published.
		final RequiredServices requiredServices = new RequiredServices(new Class[] { ICSValueFactory.class, IUserConfiguration.class });
		ProvidedServices providedServices = new ProvidedServices()
		{
			@Override
			protected void registerServices()
			{
				BusinessModelConfigurationImpl.this.setDefaults();
				super.registerServices();
			}
		};
		providedServices.addProvidedService(BusinessModelConfiguration.class, this);
		OSGiServices.addListener(requiredServices, providedServices, getClass());
	}

	public void stop(BundleContext context) throws Exception
	{
	}

	@Override
	public void save() throws ConfigurationException
	{
		// write() catches and logs every exception itself, so this call does not throw as shown.
		write();
	}

	@Override
	public void parseProperties() throws ConfigurationException
	{
		// Each value is read from the "bm" section; any failure, including a missing service,
		// becomes a ConfigurationException with INTERNAL_ERROR, and values read before the failure
		// stay set.
		try
		{
			setValue(VALIDITY_DATE_TYPE, OSGiServices.get(IUserConfiguration.class).getBaseString("bm", VALIDITY_DATE_TYPE));
			setValue(VALIDITY_DATE, OSGiServices.get(IUserConfiguration.class).getBaseString("bm", VALIDITY_DATE));
			setValue(STOCKEXCHANGE_ID, OSGiServices.get(IUserConfiguration.class).getBaseString("bm", STOCKEXCHANGE_ID));
			setValue(NUMBER_OF_RECORDS, new Integer(OSGiServices.get(IUserConfiguration.class).getBaseInt("bm", NUMBER_OF_RECORDS)));
			setValue(NUMBER_OF_ORDER_INFO_RECORDS, new Integer(OSGiServices.get(IUserConfiguration.class).getBaseInt("bm", NUMBER_OF_ORDER_INFO_RECORDS)));
			setValue(NUMBER_OF_ACCOUNT_ENTRY_RECORDS, new Integer(OSGiServices.get(IUserConfiguration.class).getBaseInt("bm", NUMBER_OF_ACCOUNT_ENTRY_RECORDS)));
			setValue(AMOUNT, OSGiServices.get(IUserConfiguration.class).getBaseString("bm", AMOUNT));
			setValue(REQUESTS_TIME_LOGGING, new Boolean(OSGiServices.get(IUserConfiguration.class).getBaseBoolean("bm", REQUESTS_TIME_LOGGING)));
		}
		catch (Exception e)
		{
			throw new ConfigurationException(ConfigurationException.INTERNAL_ERROR, "Error in Business Module properties", e);
		}
	}


	public void setDefaults()
	{
		// Amount and stock exchange take the factory defaults for attribute ids 3 and 8, the same
		// ids setDefaultOrder reads from an order. The record limits default to all (-1), 50 and
		// 50.
		setValue(AMOUNT, OSGiServices.get(ICSValueFactory.class).getDefaultValue(3));
		setValue(VALIDITY_DATE_TYPE, VALIDITY_DATE_NO_DEFAULT);
		setValue(VALIDITY_DATE, "");
		setValue(STOCKEXCHANGE_ID, OSGiServices.get(ICSValueFactory.class).getDefaultValue(8));
		setValue(NUMBER_OF_RECORDS, new Integer(NUMBER_OF_RECORDS_ALL));
		setValue(NUMBER_OF_ORDER_INFO_RECORDS, new Integer(50));
		setValue(NUMBER_OF_ACCOUNT_ENTRY_RECORDS, new Integer(50));
		setValue(REQUESTS_TIME_LOGGING, new Boolean(false));
	}

	@Override
	public Object getValue(String key)
	{
		Object value = null;
		// For VALIDITY_DATE with any type other than "specific", the stored value is ignored and a
		// date is computed instead. For example, "none" gives "", and "current" gives today's
		// date. This requires VALIDITY_DATE_TYPE to hold a non-null String, which setDefaults
		// provides.
		if (key.equals(VALIDITY_DATE) && !((String)getValue(VALIDITY_DATE_TYPE)).equals(VALIDITY_DATE_SPECIFIC))
			value = getValidityDate(VALIDITY_DATE_TYPE);
		else
			value = super.getValue(key);
		return value;
	}

	@Override
	public String getMappedValidityType()
	{
		return mapValidityType((String)getValue(VALIDITY_DATE_TYPE));
	}

	@Override
	public String mapValidityType(String validityType)
	{
		// Calling equals on the constants accepts a null argument; null or an unknown type is
		// logged at level 2 and yields null.
		if (VALIDITY_DATE_SPECIFIC.equals(validityType))
			return VALIDITY_GTD;
		else if (VALIDITY_DATE_NO_DEFAULT.equals(validityType))
			return VALIDITY_GTD;
		else if (VALIDITY_DATE_ULTIMO.equals(validityType))
			return VALIDITY_GTU;
		else if (VALIDITY_DATE_CURRENT_DAY.equals(validityType))
			return VALIDITY_GFD;
		else if (VALIDITY_DATE_MAXIMUM.equals(validityType))
			return VALIDITY_GTC;
		logger.log(2,"Unknown validity date type in businessmodel config: " + validityType);
		return null;
	}

	 /**
	  * The parameter is a key, not a type: its stored value is looked up first. Only "ultimo"
	  * moves the calendar, for example from 15 February of a non-leap year to the 28th, so
	  * "current" and "maximum" both give today's date.
	  */
	 protected Object getValidityDate(String validityDateConfKey) {
        String validityDateConfValue = (String)getValue(validityDateConfKey);
        String validityDate;
        if (validityDateConfValue.equals(VALIDITY_DATE_NO_DEFAULT)) {
            validityDate = new String();
        }
        else {
            GregorianCalendar calendar = new GregorianCalendar();
            if (validityDateConfValue.equals(VALIDITY_DATE_ULTIMO)) {
                calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            validityDate = OSGiServices.get(OrderController.class).toWhiteLabelDateString(calendar);    
        }
        return validityDate;
    }

	@Override
	public void setDefaultOrder(CSObjectsSet order, String validityDateType)
	{
		// Non-specific types store "" as the date, since getValue computes the date for them.
		setValue(AMOUNT, order.getValue(3));
		setValue(VALIDITY_DATE_TYPE, validityDateType);
		if (validityDateType.equals(VALIDITY_DATE_SPECIFIC))
			setValue(VALIDITY_DATE, order.getValue(7));
		else
			setValue(VALIDITY_DATE, "");
		setValue(STOCKEXCHANGE_ID, order.getValue(8));
	}

	@Override
	public void setAccountEntriesMaxRecord(int number)
	{
		setValue(NUMBER_OF_ACCOUNT_ENTRY_RECORDS, new Integer(number));
	}

	@Override
	public void setOrderInfoMaxRecord(int number)
	{
		setValue(NUMBER_OF_ORDER_INFO_RECORDS, new Integer(number));
	}

	public void setRequestsTimeLogging(boolean requestsTimeLogging)
	{
		setValue(REQUESTS_TIME_LOGGING, new Boolean(requestsTimeLogging));
	}

	public boolean isRequestsTimeLogging()
	{
		// Unboxes the stored value, so a Boolean must be present, as setDefaults and
		// parseProperties ensure.
		return ((Boolean)getValue(REQUESTS_TIME_LOGGING));
	}

	@Override
	public BusinessModelConfiguration getCopy()
	{
		// Only the key-value map is cloned; TreeMap.clone is shallow, so value objects are shared,
		// and the two editor default sets are not taken from this instance.
		BusinessModelConfigurationImpl copy = ClassResolver.getObject(BusinessModelConfigurationImpl.class);
		copy.values = (TreeMap)this.values.clone();
		return copy;
	}

	public String getConfigurationKey()
	{
		return "BusinessModelConfiguration";
	}

	@Override
	public void write()
	{
		try
		{
			IUserConfiguration userConfig = OSGiServices.get(IUserConfiguration.class);


			// Missing string values are saved as "". Missing counts are saved as 50, and missing
			// time logging as true, although setDefaults uses false.
			Object obj = getValue(AMOUNT);
			userConfig.setBaseString("bm", AMOUNT, obj != null ? obj.toString() : "");

			obj = getValue(VALIDITY_DATE_TYPE);
			userConfig.setBaseString("bm", VALIDITY_DATE_TYPE, obj != null ? obj.toString() : "");

			// Saved through getValue, so for any non-specific type the computed date, not the
			// stored "", is written.
			userConfig.setBaseString("bm", VALIDITY_DATE, (String)getValue(VALIDITY_DATE));

			obj = getValue(STOCKEXCHANGE_ID);
			userConfig.setBaseString("bm", STOCKEXCHANGE_ID, obj != null ? obj.toString() : "");


			obj = getValue(REQUESTS_TIME_LOGGING);
			userConfig.setBaseBoolean("bm", REQUESTS_TIME_LOGGING, obj != null ? ((Boolean)obj).booleanValue() : true);

			obj = getValue(NUMBER_OF_RECORDS);
			// Parsing toString works whether the count is stored as an Integer by setDefaults or
			// as a String.
			userConfig.setBaseInt("bm", NUMBER_OF_RECORDS, obj != null ? Integer.parseInt(obj.toString()) : 50);

			obj = getValue(NUMBER_OF_ACCOUNT_ENTRY_RECORDS);
			userConfig.setBaseInt("bm", NUMBER_OF_ACCOUNT_ENTRY_RECORDS, obj != null ? Integer.parseInt(obj.toString()) : 50);

			obj = getValue(NUMBER_OF_ORDER_INFO_RECORDS);
			userConfig.setBaseInt("bm", NUMBER_OF_ORDER_INFO_RECORDS, obj != null ? Integer.parseInt(obj.toString()) : 50);


			orderEntryDefaults.write();
			tradingLineDefaults.write();
		}
		catch (Exception e)
		{
			// Any failure is only logged; steps after it, such as writing the editor defaults, are
			// skipped.
			logger.log(1,e);
		}
	}

	@Override
	public int getMaxRecords()
	{
		// Returns -1 when the limit is still the NUMBER_OF_RECORDS_ALL default.
		return Integer.parseInt(getValue(NUMBER_OF_RECORDS).toString());
	}

	@Override
	public OrderEditorDefaultsConfiguration getTradingLineDefaults()
	{
		return tradingLineDefaults;
	}

	@Override
	public OrderEditorDefaultsConfiguration getOrderEntryDefaults()
	{
		return orderEntryDefaults;
	}

	@Override
	public void initUserDependentData()
	{
		orderEntryDefaults.load();
		tradingLineDefaults.load();
	}

	@Override
	public LinkedHashMap<String, String> getValidityMap()
	{
		return VALIDITY_MAP;
	}
}
