package com.brataza.brokerage.startrader.businessmodel.securityInfo;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSetImpl;
import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.SecurityData;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This is the implementation of the SecurityInfo interface. It extends the class CSObjectsSetImpl and overrides the
 * methods which deal with setting the information which are stored in this object. To track which values are
 * available, this informations are stored with a DetailLevel.
 */
public class SecurityInfoImpl extends CSObjectsSetImpl implements SecurityInfo
{
	/** Logger for the log of this class */
	private static Logger logger = Logger.getLogger(SecurityInfoImpl.class.getName());

	/** PROVIDER_TYPES holds the strings of the possible security code provider types in order of their priority. */
	public static final String[] PROVIDER_TYPES = new String[]
	{ "ISIN", "WKN", "ID_NOTATION", "ID_OSI"};

	/** securityCodes holds all Security Codes from this SecurityInfo with the corresponding type of the security code */
	protected Hashtable<String, String> securityCodes = new Hashtable<String, String>(3);

	/** the list of stock exchanges of this security */
	protected List<? extends IStockExchange> stockExchangesList;

	/** the collection of valid stock exchanges for this detail level */
	protected Collection stockExchanges;

	/**
	 * the hash map of backend order models, stored per key
	 */
	protected HashMap<String, HashMap<String, Collection<String>>> backendOrderModels;

	/** If the SecurityInfoImpl is cached */
	private boolean cached;

	/**
	 * The detailLevel shows the detail level of the current SecurityInfo. If a bit is set, the corresponding value is
	 * filled in the SecurityInfo, otherwise not.
	 */
	private int detailLevel = 0;

	/**
	 * To check, if this SecurityInfoImpl is cached.
	 * 
	 * @return Returns the cached.
	 */
	public boolean isCached()
	{
		return cached;
	}

	/**
	 * Sets the list of stock exchanges for this security.
	 * 
	 * @param stockExchangesList
	 *            A list of IStockExchange objects.
	 */
	public void setStockExchangesList(List<? extends IStockExchange> stockExchangesList)
	{

		this.stockExchangesList = stockExchangesList;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#getStockExchangesList()
	 */
	@Override
	public List<? extends IStockExchange> getStockExchangesList()
	{

		return stockExchangesList;
	}

	/***
	 * sets the collection of valid stock exchanges for this detail level
	 * 
	 * @param exchanges
	 *            collection of valid stock exchanges
	 */
	public void setStockExchanges(Collection exchanges)
	{
		// Level 8 is marked even when exchanges is null.
		addLevel(8);
		stockExchanges = exchanges;
	}

	/***
	 * gets the collection of valid stock exchanges for this detail level
	 * 
	 * @return the collection of valid stock exchanges for this detail level
	 */
	public Collection getStockExchanges()
	{
		return stockExchanges;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#getStockExchange(java.lang.String)
	 */
	public IStockExchange getStockExchange(String stockExchangeId)
	{
		// Searches stockExchangesList only, not the collection set by setStockExchanges.
		if (stockExchangesList != null)
		{
			for (Iterator<? extends IStockExchange> i = stockExchangesList.iterator(); i.hasNext();)
			{
				IStockExchange stockExchange = (IStockExchange) i.next();
				// Compared by system value. A null id, null system value or null stockExchangeId
				// never matches.
				if (stockExchange.getID() != null && stockExchange.getID().getSystemValue() != null && stockExchange.getID().getSystemValue().equals(stockExchangeId))
				{
					return stockExchange;
				}
			}
		}
		return null;
	}

	/***
	 * gets the backend order models stored for the given key
	 * 
	 * @return the backend order models for the given key, or null if none are stored
	 */
	public HashMap<String, Collection<String>> getBackendOrderModels(String stockId)
	{
		if (backendOrderModels != null)
		{
			// Returns the stored map itself, not a copy.
			return backendOrderModels.get(stockId);
		} else
		{
			return null;
		}
	}

	public void addBackendOrderModels(String stockId, HashMap<String, Collection<String>> orderModels)
	{
		if (backendOrderModels == null)
		{
			backendOrderModels = new HashMap<String, HashMap<String, Collection<String>>>();
		}
		// Replaces any map stored earlier under the same key.
		backendOrderModels.put(stockId, orderModels);
	}

	/***
	 * Constructor to create a SecurityInfoImpl.
	 * 
	 * @param cached
	 *            The value, if this SecurityInfoImpl is cached.
	 */
	public SecurityInfoImpl(boolean cached)
	{
		super();
		// Fixed for the object's life. It decides whether setSecurityCode registers this instance
		// with ISecurityInfoManager.
		this.cached = cached;

	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#getDetailLevel()
	 */
	public int getDetailLevel()
	{
		return detailLevel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#addSecurityData(com.brataza.service.bm
	 * .marketdata.ISecurityData)
	 */
	public void addSecurityData(ISecurityData securityData)
	{
		// Data lacking a code or code type is ignored. The security class (105) is only taken when
		// none is set yet, so the first data supplied wins.
		if (securityData != null && securityData.getSecurityCode() != null && securityData.getSecurityCodeType() != null)
		{
			setSecurityCode(securityData.getSecurityCode(),securityData.getSecurityCodeType());
			if (getValue(105) == null)
			{
				copyFrom(105, securityData);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#getSecurityClass()
	 */
	@Override
	public CSValue getSecurityClass()
	{
		return get(105);
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#getSecurityCodeValue(java.lang.String)
	 */
	@Override
	public String getSecurityCodeValue(String securityCodeType)
	{
		return securityCodes.get(securityCodeType);
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#getSecurityCode(java.lang.String)
	 */
	@Override
	public CSValue getSecurityCode(String securityCodeType)
	{
		String code = securityCodes.get(securityCodeType);
		if (code == null)
			return null;

		return OSGiServices.get(ICSValueFactory.class)
			.getCSValueObjectWithoutException(56,
				code,
				false);
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#setSecurityCode(java.lang.String,
	 * java.lang.String)
	 */
	public void setSecurityCode(String securityCode, String securityCodeType)
	{
		// Level 4 is added on every call, even when nothing is stored because code or type is
		// null.
		addLevel(4);
		if (securityCodeType != null && (securityCodeType.equals("SYMBOL")||securityCodeType.equals("MNEMONIC_US")))
		{
			addLevel(1);
		}
		// now set the quote provider detail level
		if (securityCodeType != null)
		{

			// Once level 32 is set, the provider-type scan is skipped.
			if (!isLevelMatch(32))
			{
				// iterate over the provider supported security code types
				for (int i = 0; i < PROVIDER_TYPES.length; i++)
				{
					if (securityCodeType.equals(PROVIDER_TYPES[i]))
					{
						addLevel(32);
						break;
					}
				}
			}
		}
		if (securityCode != null && securityCodeType != null)
		{

			// A second code of the same type overwrites the first. When cached, this instance is
			// registered under every code/type pair stored, so a lookup by any of them returns the
			// same object.
			securityCodes.put(securityCodeType, securityCode);
			if (cached)
			{
				OSGiServices.get(ISecurityInfoManager.class).putSecurityInfo(
					securityCode,
					securityCodeType,
					this);
			}
		}
	}

	/**
	 * This method adds the symbol detail level to the SecurityInfo to mark the mnemonic as cached.
	 */
	public void markMnemonicAsCached()
	{
		// Same bit 1 that setSecurityCode sets for SYMBOL and MNEMONIC_US.
		addLevel(1);
	}

	 /*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#getProviderSecurityData()
	 */
	@Override
	public ISecurityData getProviderSecurityData()
	{
		// The first type present in PROVIDER_TYPES order wins. With both WKN and ISIN stored, the
		// ISIN is returned. Null when no provider-type code is stored.
		for (int i = 0; i < PROVIDER_TYPES.length; i++)
		{
			if (securityCodes.containsKey(PROVIDER_TYPES[i]))
			{
				return new SecurityData(getSecurityCodeValue(PROVIDER_TYPES[i]), PROVIDER_TYPES[i], getValue(105));
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#setNationalSymbol(java.lang.String)
	 */
	public void setNationalSymbol(String nationalSymbol)
	{
		// Stored like any other code type, so the same level and registration rules apply.
		setSecurityCode(nationalSymbol, SecurityInfo.NATIONAL_SYMBOL);
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#isLevelMatch(int)
	 */
	@Override
	public boolean isLevelMatch(int detailLevel)
	{
		// True only when every bit of the argument is set, and 0 always matches. With level 36
		// (4|32), 32 matches but 33 does not.
		return (this.detailLevel & detailLevel) == detailLevel;
	}

	/**
	 * This method adds a detail level to the current SecurityInfo detail level. If a bit is set, than the corresponding
	 * value is filled in the SecurityInfo, otherwise not.
	 * 
	 * @param detailLevel
	 *            The detail level that should be added.
	 */
	public void addLevel(int detailLevel)
	{
		// Bits are only ever added, never cleared. 1: symbol or mnemonic, 2: value 19 set, 4: a
		// security code set, 8: stock exchanges set, 16: value 105 set, 32: a provider-type code
		// set.
		this.detailLevel = this.detailLevel | detailLevel;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#getNationalSymbol()
	 */
	public CSValue getNationalSymbol()
	{
		return getSecurityCode(NATIONAL_SYMBOL);
	}

	/**
	 * To get the ShortableStatus of the SecurityInfo. Any exception while reading the value is logged and null is
	 * returned.
	 * 
	 * @return Returns ShortableStatus of the SecurityInfo as CSValue.
	 */
	@Override
	public CSValue getShortable(String shortable)
	{
		try
		{
			return get(345);
		} catch (Exception e)
		{
			logger.log(1, e);
			return null;
		}
	}

	/**
	 * This method adds the specific detail level depending on the index, so the affected SecurityInfo
	 * has a correct detail level.
	 * 
	 * @param index
	 *            The index of the Value that should be set.
	 */
	protected void addIndex(int index)
	{
		switch (index)
		{
			// Indexes other than 19 and 105 mark no level.
			case 19 :
				addLevel(2);
			 break;
			case 105 :
				addLevel(16);
			 break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brataza.brokerage.startrader.businessmodel.CSObjectsSetImpl#setValue(int, java.lang.String)
	 */
	@Override
	public boolean setValue(int index, String value)
	{
		// A null value is neither stored nor marks a level. For non-null values the level is
		// marked before the super call, whatever that call returns.
		if (value != null)
		{
			addIndex(index);
			return super.setValue(index, value);
		} else
		{
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brataza.brokerage.startrader.businessmodel.CSObjectsSetImpl#set(int, com.brataza.service.core.clientcore.csvalues.CSValue)
	 */
	@Override
	public void set(int index, CSValue value)
	{
		// A null value is ignored without effect on the detail level.
		if (value != null)
		{
			addIndex(index);
			super.set(index, value);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brataza.service.bm.marketdata.securityinfo.SecurityInfo#getSecurityCodeTypes()
	 */
	@Override
	public Enumeration<String> getSecurityCodeTypes()
	{
		return securityCodes.keys();
	}

	/**
	 * This method copy the values of the values of this SecurityInfo from another SecurityInfo.
	 * 
	 * @param other
	 *            The other SecurityInfo, that holds the wanted values.
	 */
	public void copyFrom(SecurityInfo other)
	{
		// Codes are copied through setSecurityCode, so levels 4, 1 and 32 are derived again, and a
		// cached instance registers each code. The exchange list is shared by reference. The
		// stockExchanges collection, level 8 and the backend order models are not copied.
		copyFrom(105, other);

		copyFrom(19, other);

		// now copy the securityCodes
		Enumeration<String> enu = other.getSecurityCodeTypes();
		while (enu.hasMoreElements())
		{
			String secCodeType = enu.nextElement();
			// use the setSecurityCode method so the detail level is updated as well
			setSecurityCode(other.getSecurityCodeValue(secCodeType), secCodeType);
		}

		// copy the stock exchanges list
		stockExchangesList = other.getStockExchangesList();

	}

	/**
	 * This method returns a Hashtable with the security codes of this SecurityInfo object.
	 * 
	 * @return A Hashtable, that holds the security codes from this SecurityInfo.
	 */
	public Hashtable<String, String> getSecurityCodes()
	{
		// Returns the live table. Changes made through it bypass the detail levels and the manager
		// registration.
		return securityCodes;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append("\r\nSecurity codes {\r\n");
		Object obj;
		for (Enumeration<String> e = securityCodes.keys(); e.hasMoreElements();)
		{
			obj = e.nextElement();
			sb.append(obj);
			sb.append(": ");
			sb.append(securityCodes.get(obj));
			sb.append("\r\n");
		}
		sb.append("}\r\n");

		if (stockExchangesList != null)
		{
			sb.append("\r\nStockExchanges {\r\n");
			sb.append(stockExchangesList);
			sb.append("}\r\n");
		}
		sb.append("\n");
		// The detail level is appended as a plain decimal bit mask.
		sb.append(detailLevel);
		return sb.toString();
	}

}
