/*
 * Base stock exchange model that holds an id value and a name value. Subclasses must supply
 * cloneStockExchange. Instances come either from the static factory method, which goes through
 * ClassResolver, or from subclass constructors.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.util.ClassResolver;

public abstract class StockExchangeImpl implements IStockExchange {

	protected ICSStockExchangeId id;

	protected ICSStockExchangeName name;

	/**
	 * Both values are fetched from the generic value factory. If that lookup throws, the exception
	 * is swallowed and any field not yet assigned stays null.
	 */
	public StockExchangeImpl() {
		try {
			this.id = OSGiServices.get(IGenericCSValueFac.class)
					.get(ICSStockExchangeId.class);
			this.name = OSGiServices.get(IGenericCSValueFac.class)
					.get(ICSStockExchangeName.class);
		} catch (Exception e) {
			// ignore and leave default.
		}
	}

	protected StockExchangeImpl(ICSStockExchangeId id, ICSStockExchangeName name) {
		this.id = id;
		this.name = name;
	}

	public ICSStockExchangeId getID() {
		return id;
	}

	public ICSStockExchangeName getName() {
		return name;
	}

	protected void copyTo(IStockExchange clone) {
	}

	public abstract IStockExchange cloneStockExchange();

	public static IStockExchange createStockExchange() {
		// The class is abstract, so ClassResolver must map it to a concrete type. The cast fails
		// if the object it returns is not an IStockExchange.
		return (IStockExchange) ClassResolver.getObject(StockExchangeImpl.class);
	}

	@Override
	public String toString() {
		// The empty-string prefix forces string concatenation, so a null id or name prints as
		// "null" instead of throwing.
		return "" + id + " (" + name + ")";
	}

	public void setId(ICSStockExchangeId id) {
		this.id = id;
	}

	public void setName(ICSStockExchangeName name) {
		this.name = name;
	}
}
