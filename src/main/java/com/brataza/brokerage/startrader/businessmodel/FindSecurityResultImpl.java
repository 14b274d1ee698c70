/*
 * A DataSet, limited by @AllowedFields to five security value types, that holds one lookup result
 * keyed by those types. The constructor fills every ICSValue field with a default from the generic
 * value factory. Each getter reads the entry stored under its type. Each setter converts a raw
 * String through ICSValueFactory and stores the result in place of the default. Conversion and
 * storage errors are printed and swallowed, so a failed setter leaves the earlier value in place.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.impl.data.DataSet;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;

import java.util.Collection;
import java.util.Iterator;

/**
 * <b>Dieses Interface liefert den Ergebnissatz einer Quotesuche</b>
 */
@AllowedFields ({
		// These five classes are the keys that the getters, the setters and fillFields use to read
		// and write entries.
		ICSSecurityCode.class,
		ICSSecurityCodeType.class,
		ICSSecurityName.class,
		ICSSecurityClass.class,
		ICSStockExchangeId.class
		})

public class FindSecurityResultImpl extends DataSet implements FindSecurityResult {

	// ctor 
	public FindSecurityResultImpl(){
		super();
		// Every instance therefore starts with a factory default in each ICSValue field, and a
		// getter called before any setter returns that default.
		fillFields();
	}

	// The type parameter T exists only so that the raw field class can be cast to Class<T> and the
	// entry passed to set with matching types.
	protected <T extends ICSValue> void fillFields() {
		
		IGenericCSValueFac csValueFac = OSGiServices.get(IGenericCSValueFac.class);

		// Jedes erlaubte CSValue-Feld mit einem Default-Wert der Factory belegen
		Collection fields = getFields();
		Iterator it = fields.iterator();
		while(it.hasNext()) {
			Class fieldContainerClass = (Class)it.next();
			try {
				// Field classes that are not ICSValue types are skipped, because the value factory
				// only produces ICSValue objects.
				if (! ICSValue.class.isAssignableFrom(fieldContainerClass)) {
					continue;
				}
				
				Class<T> tEntry = (Class<T>)fieldContainerClass;
				ICSValue entry = csValueFac.get(tEntry);
				set(tEntry,(T) entry);

			} catch (Exception ex) {
				// The try sits inside the loop, so a failure on one field is printed and the
				// remaining fields are still filled.
				ex.printStackTrace();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.FindSecurityResult#getSecurityCode()
	 */
	@Override
	public ICSSecurityCode getSecurityCode() {
		Class<ICSSecurityCode> fieldContainerClass = ICSSecurityCode.class;
		return get(fieldContainerClass);
	}
	
	// Converts the string to an ICSSecurityCode through ICSValueFactory and stores it. If the
	// factory throws, or returns something that is not an ICSSecurityCode, the cast or call fails
	// before set runs, so the previous value stays.
	public void setSecurityCode(String foundSecurityCode) {
		try {
			ICSValueFactory csValueFac = OSGiServices.get(ICSValueFactory.class);
			Class<ICSSecurityCode> tEntry = ICSSecurityCode.class;
			Object value = csValueFac.get(tEntry, foundSecurityCode);
			set(tEntry,(ICSSecurityCode)value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.FindSecurityResult#getSecurityCodeType()
	 */
	@Override
	public ICSSecurityCodeType getSecurityCodeType() {
		Class<ICSSecurityCodeType> fieldContainerClass = ICSSecurityCodeType.class;
		return get(fieldContainerClass);
	}
	
	// Same conversion and failure path as setSecurityCode, keyed by ICSSecurityCodeType.
	public void setSecurityCodeType(String foundSecurityCodeType) {
		try {
			ICSValueFactory csValueFac = OSGiServices.get(ICSValueFactory.class);
			Class<ICSSecurityCodeType> tEntry = ICSSecurityCodeType.class;
			Object value = csValueFac.get(tEntry, foundSecurityCodeType);
			set(tEntry,(ICSSecurityCodeType)value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.FindSecurityResult#getSecurityName()
	 */
	@Override
	public ICSSecurityName getSecurityName() {
		Class<ICSSecurityName> fieldContainerClass = ICSSecurityName.class;
		return get(fieldContainerClass);
	}
	
	// Same conversion and failure path as setSecurityCode, keyed by ICSSecurityName.
	public void setSecurityName(String foundSecurityName) {
		try {
			ICSValueFactory csValueFac = OSGiServices.get(ICSValueFactory.class);
			Class<ICSSecurityName> tEntry = ICSSecurityName.class;
			Object value = csValueFac.get(tEntry, foundSecurityName);
			set(tEntry,(ICSSecurityName)value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.FindSecurityResult#getSecurityClass()
	 */
	@Override
	public ICSSecurityClass getSecurityClass() {
		Class<ICSSecurityClass> fieldContainerClass = ICSSecurityClass.class;
		return get(fieldContainerClass);
	}
	
	// Same conversion and failure path as setSecurityCode, keyed by ICSSecurityClass.
	public void setSecurityClass(String foundSecurityClass) {
		try {
			ICSValueFactory csValueFac = OSGiServices.get(ICSValueFactory.class);
			Class<ICSSecurityClass> tEntry = ICSSecurityClass.class;
			Object value = csValueFac.get(tEntry, foundSecurityClass);
			set(tEntry,(ICSSecurityClass)value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.FindSecurityResult#getStockExchangeId()
	 */
	@Override
	public ICSStockExchangeId getStockExchangeId() {
		Class<ICSStockExchangeId> fieldContainerClass = ICSStockExchangeId.class;
		return get(fieldContainerClass);
	}
	
	// Same conversion and failure path as setSecurityCode, keyed by ICSStockExchangeId.
	public void setStockExchangeId(String foundStockExchangeId) {
		try {
			ICSValueFactory csValueFac = OSGiServices.get(ICSValueFactory.class);
			Class<ICSStockExchangeId> tEntry = ICSStockExchangeId.class;
			Object value = csValueFac.get(tEntry, foundStockExchangeId);
			set(tEntry,(ICSStockExchangeId)value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
