/*
 * Represents one FIFO turnover of a portfolio position as a set of typed values (description,
 * executed amount, purchase quotation, cost value, profit/loss) read through the inherited get.
 * The values allowed are limited to the classes in @AllowedFields. It holds a reference to its
 * owning portfolio position, which the constructor sets and the setter can replace later.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.DepotEntity;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.bm.account.de.IFifoTurnoverDE;
import com.brataza.service.clientcore.csvalues.de.ICSClosingDateDE;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSEntryDescriptionDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;

/**
 * Represents a FIFO Turnover / AKA Fifo-Kassa Umsatz
 *
 */
@AllowedFields(
		{
			ICSEntryDescriptionDE.class,
			ICSSecurityAmountExecutedDE.class,
			ICSPurchaseQuotationDE.class,
			ICSCostValueDE.class,
			ICSProfitLossDE.class,
			ICSClosingDateDE.class,
			ICSProfitLossDE.class
		}
)
public class FifoTurnoverDE extends DepotEntity implements IFifoTurnoverDE { 
    
    // The owning portfolio position; it is the constructor argument and stays null only if null
    // was passed in or set later.
    protected IPortfolioPosition portfolioPosition = null;

    public FifoTurnoverDE(IPortfolioPosition portfolioPosition)
    {
    	this.portfolioPosition = portfolioPosition;
    }

     public ICSEntryDescriptionDE getEntryDescription()
     {
         return this.get(ICSEntryDescriptionDE.class);
     }

     // Returns the ICSSecurityAmountExecutedDE value, a class this type also shares with
     // DepotPositionDE's allowed fields.
     public ICSSecurityAmountExecutedDE getSecurityAmountExecuted()
     {
         return this.get(ICSSecurityAmountExecutedDE.class);
     }

     public ICSPurchaseQuotationDE getPurchaseQuotation()
     {
         return this.get(ICSPurchaseQuotationDE.class);
     }

     public ICSCostValueDE getCostValue()
     {
         return this.get(ICSCostValueDE.class);
     }

     public ICSProfitLossDE getProfitLoss()
     {
         return this.get(ICSProfitLossDE.class);
     }


	public IPortfolioPosition getPortfolioPosition() {
		return portfolioPosition;
	}

	public void setPortfolioPosition(IPortfolioPosition portfolioPosition) {
		this.portfolioPosition = portfolioPosition;
	}

}
