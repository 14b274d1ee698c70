/*
 * Depot table row for one depot position that answers German-market columns from the position's CS
 * values and defers all other columns to DepotPositionEntry. Profit/loss columns stay empty when
 * there is no usable purchase quotation.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.gui.tables.model.DepotPositionEntry;
import com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSCustodianCountryTextDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityScheduledAmountDE;

public class DepotEntryDE extends DepotPositionEntry {

  private static Logger log = Logger.getLogger(DepotEntryDE.class.getName());
  

	public DepotEntryDE(int row, IDepotPosition position, DepotTableModel parent) {
	  super(position, parent);
	  
	  // This constructor also records the row index; the two-argument one leaves that to the
	  // superclass.
	  this.setRow(row);
	}


	public DepotEntryDE(IDepotPosition position, DepotTableModel parent) {
	  super(position,parent);
	}

	
	public Object getValue(int row, int col) {

	  try {
		switch(col) {
			case 10:
				return getDepotEntity().getStockExchangeId();
				
			case 301:
				// Wenn der Kaufkurs 0 ist, darf kein Gewinn/Verlust angezeigt werden
				ICSPurchaseQuotationDE purchaseQuotation = getDepotEntity().get(ICSPurchaseQuotationDE.class);
				
				// A missing or zero purchase quotation gives an empty cell, e.g. a quotation of
				// 0.0 hides the profit/loss even if the entity holds one.
				if (purchaseQuotation == null || purchaseQuotation.toDouble() == 0.0) {
						return null;
					}

				return getDepotEntity().get(ICSProfitLossDE.class);
				
			case 302:
				// Wenn der Kaufkurs 0 ist, darf kein Gewinn/Verlust % angezeigt werden
				purchaseQuotation = getDepotEntity().get(ICSPurchaseQuotationDE.class);
				
				if ( purchaseQuotation == null ||  purchaseQuotation.toDouble() == 0.0) {
						return null;
					}
				
				return getDepotEntity().get(ICSProfitLossPercentDE.class);
				
			case 303:
			  // Unlike 301 and 302, the purchase quotation itself is returned even when it is zero
			  // or absent.
			  return getDepotEntity().get(ICSPurchaseQuotationDE.class);
			  
			case 307:
			  return getDepotEntity().get(ICSCostValueDE.class);
			  
			case 375:
			  return getDepotEntity().get(ICSCustodianCountryTextDE.class);
			  
			case 345:
			  	return getDepotEntity().get(ICSShortSellPossible.class);
			  	
			case 366:
		    	return getDepotEntity().get(ICSSecurityScheduledAmountDE.class);
		    	
			case 367:
		      return getDepotEntity().get(ICSSecurityEffectiveAmountDE.class);		    	

			default: 
			  // Columns not listed here, including 0 to 9, are answered by
			  // DepotPositionEntry.getValue.
			  return super.getValue(row, col);
		}
	  } catch (ArrayIndexOutOfBoundsException ae) 
	  {
		  // An out-of-range index is logged and the cell shows null; other exceptions propagate to
		  // the caller.
		  log.log(1, ae);
	  }  
	  return null;
	}


	
	
}
