/*
 * Represents one detail row beneath a portfolio position, with order amount, custodian country
 * text, currency, execution status, order number and order type read through the inherited get.
 * Only the classes listed in @AllowedFields are allowed. The constructor links the row to its
 * parent portfolio position, which the setter can replace later.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.DepotEntity;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.bm.account.de.IPortfolioDetailPositionDE;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.de.ICSCustodianCountryTextDE;

/**
 * Represents a detail portfolio instance
 *
 */
@AllowedFields
(
	{
		ICSOrderAmount.class,		
        ICSCustodianCountryTextDE.class,
		ICSCurrency.class,
		ICSOrderExecutionStatus.class,
		ICSOrderNumber.class,
		ICSOrderType.class
	}
)
public class PortfolioDetailPositionDE extends DepotEntity implements IPortfolioDetailPositionDE { 
   
	public PortfolioDetailPositionDE(IPortfolioPosition position)
	{
		// This assignment runs after the field's "= null" initializer, because Java runs field
		// initializers before the constructor body whatever their place in the source, so the
		// passed position is kept.
		this.portfolioPosition = position;
	}
	
		
	/**
	 * Returns the ICSOrderAmount of this PortfolioDetailPosition
	 */
	
	public ICSOrderAmount getOrderAmount()
	{
		return	this.get(ICSOrderAmount.class);
	}

    public ICSCustodianCountryTextDE getCustodianCountryText()
    {
        return this.get(ICSCustodianCountryTextDE.class);
    }

    public ICSCurrency getCurrency()
    {
        return this.get(ICSCurrency.class);
    }

    public ICSOrderExecutionStatus getOrderExecutionStatus()
    {
        return this.get(ICSOrderExecutionStatus.class);
    }

    public ICSOrderNumber getOrderNumber()
    {
        return this.get(ICSOrderNumber.class);
    }   

    public ICSOrderType getOrderType()
    {
        return this.get(ICSOrderType.class);
    }
    
    
    
    // The parent portfolio position. Although it is declared below the constructor, its null
    // initializer runs first, and the constructor then sets it.
    protected IPortfolioPosition portfolioPosition = null;

    /**
	 * Returns the PortfolioPosition of this PortfolioDetailPosition
	 */
   
    public IPortfolioPosition getPortfolioPosition() {
        return portfolioPosition; 
    }
    
    /**
     * Sets the PortfolioPosition of this PortfolioDetailPosition
     * @param portfolioPosition
     */
     
    public void setPortfolioPosition(IPortfolioPosition portfolioPosition) {
        this.portfolioPosition = portfolioPosition;
    }
    
  
}
