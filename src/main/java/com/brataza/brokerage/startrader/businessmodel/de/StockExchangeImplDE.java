package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeImpl;
import com.brataza.brokerage.startrader.businessmodel.Validity;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * Stock exchange with validities, shortable values and an issuer. The issuer is resolved on each
 * read unless it was set explicitly.
 */
public class StockExchangeImplDE extends StockExchangeImpl implements IStockExchangeDE {
	
	private static Logger LOG = Logger.getLogger(StockExchangeImplDE.class.getName());

	/**
	 * Starts as an empty list, so getValidities returns null only after setValidities(null).
	 */
	private List<Validity> validities = new LinkedList<Validity>();
	private ICSValue shortable;
	private CSValue stockExchangeIssuer;

	public StockExchangeImplDE(){
		super();
	}
	
	/**
	 * Constructor. Creates a new instance with given identifiers for exchange 
	 * and name.
	 * 
	 * @param exchangeId Identifier of the exchange.
	 * @param exchangeName Name of the exchange.
	 */
	private StockExchangeImplDE(ICSStockExchangeId exchangeId, 
			ICSStockExchangeName exchangeName) {
		super(exchangeId, exchangeName);
	}
	
	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE#getStockExchangeIssuer()
	 */
	@Override
	public CSValue getStockExchangeIssuer() {
		// An issuer that was set and holds a value is returned first. An issuer that was set but
		// is null-valued is ignored, and the lookup below runs instead.
		if(stockExchangeIssuer != null && !stockExchangeIssuer.isNull()){
			//the issuer is already set
			return stockExchangeIssuer;
		}
		
		//determine it from the stock exchange service
		String stockExchangeNumId = null;
		// Without an ID that holds a value there is nothing to look up, so the default is
		// returned.
		if(getID() != null && !getID().isNull()){
			stockExchangeNumId = getID().getSystemValue();
		}
		
		if(stockExchangeNumId != null){
			StockExchangeInfoDE stockExchangeInfo = OSGiServices.get(StockExchangeServiceDE.class).getStockExchangeInfo(stockExchangeNumId);
			
			// The looked-up issuer is not stored, so every call repeats this service lookup while
			// no issuer has been set.
			if(stockExchangeInfo != null){
				return stockExchangeInfo.getStockExchangeIssuer();
			}
		}
				
		//as last option... use the default
		return OSGiServices.get(ICSValueFactory.class).getCSValueObject(63);
	}
	
	/**
	 * Creates a copy of this stock exchange with cloned id and name.
	 */
	@Override
	public IStockExchange cloneStockExchange() {
		// Only id and name are cloned. The copy starts with an empty validity list and a null
		// shortable and issuer.
		return new StockExchangeImplDE((ICSStockExchangeId)id.cloneObject(), (ICSStockExchangeName)name.cloneObject());
	}
	
	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE#getValidities()
	 */
	@Override
	public List<Validity> getValidities() {
		// Returns the internal list itself, so changes made by the caller affect this exchange.
		return validities;
	}

	/**
	 * Sets the validities of this stock exchange.
	 */
	public void setValidities(List<Validity> validities){
		// Stores the list as passed, without copying it.
		this.validities = validities;
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE#getShortable()
	 */
	@Override
	public ICSValue getShortable() {
		return shortable;
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE#setShortable(com.brataza.service.core.clientcore.csvalues.ICSValue)
	 */
	@Override
	public void setShortable(ICSValue shortable) {
		this.shortable = shortable;
	}
	
	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE#setStockExchangeIssuer(com.brataza.service.core.clientcore.csvalues.CSValue)
	 */
	@Override
	public void setStockExchangeIssuer(CSValue stockExchangeIssuer) {
		this.stockExchangeIssuer = stockExchangeIssuer;
	}
}
