/*
 * Chooses which order field indexes an order change sends. The choice depends on the order model
 * code in field 383 and, for most models, on the exchange id in field 8. Each helper only appends
 * fixed indexes to the caller's list. The list can hold an index twice: an "SL" order on an
 * exchange that is both a long-term limit exchange and ETR or FRA gets 385 and 386 from both
 * branches.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderChangeIndexMap;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.util.ArrayList;

public class OrderChangeIndexMapDE extends OrderChangeIndexMap {

	@Override
	public ArrayList<Integer> getIndexesToChange(BaseOrder order) 
    {
 		BusinessModelDE businessModelDE = (BusinessModelDE)BusinessModel.getInstance();
		
		ArrayList<Integer> indexesToChange = new ArrayList<Integer>(); 

		String ordermodel = order.getValue(383);
		
		// "L" yields only 384 and "SM" only 385, whatever the exchange.
		if("L".equals(ordermodel)) 
		{
			this.getLimitOrderIndexes(indexesToChange);
		} 
		else if("SM".equals(ordermodel)) 
		{
			this.getStopBuyLossMarketOrderIndexes(indexesToChange);	
		} 
		else 
		{
			// For other models the exchange decides. For example, "OSL" on a long-term limit
			// exchange yields [384, 385, 386], while on an exchange that is neither long-term
			// limit nor ETR/FRA the list stays empty.
			String exchangeId = order.getValue(8);
			
			StockExchangeServiceDE stockExchangeServiceDE = OSGiServices.get(StockExchangeServiceDE.class);
			
			if(stockExchangeServiceDE.isLongtermLimitStockExchange(exchangeId)) 
			{
				
				if("SM".equals(ordermodel)) 
				{
					this.getStopBuyLossMarketOrderIndexes(indexesToChange);
				} 
				else if("SL".equals(ordermodel)) 
				{
					this.getStopBuyLossLimitOrderIndexes(indexesToChange);
				} 
				else if("OSM".equals(ordermodel))
				{
					this.getOCOStopBuyLossMarketOrderIndexes(indexesToChange);
				} 
				else if("OSL".equals(ordermodel))
				{
					this.getOCOStopBuyLossLimitOrderIndexes(indexesToChange);
				}
			}
			
			// ETR and FRA get 385 and 386 for "SL" even when the exchange service does not list
			// them as long-term limit exchanges.
			boolean isEuroCleared = exchangeId.equals("ETR") | exchangeId.equals("FRA");	

			if(isEuroCleared)
			{
				if("SL".equals(ordermodel)) 
				{
					this.getStopBuyLossLimitOrderIndexes(indexesToChange);
				}
			}

		}
		
		// Empty when no branch matched the model and exchange.
		return indexesToChange;
    }
    
	public void getLimitOrderIndexes(ArrayList<Integer> indexesToChange) 
	{
		indexesToChange.add(384);
	}

	public void getStopBuyLossMarketOrderIndexes(ArrayList<Integer> indexesToChange) 
	{
		indexesToChange.add(385);
	}
	
	public void getStopBuyLossLimitOrderIndexes(ArrayList<Integer> indexesToChange) 
	{
		indexesToChange.add(385);
		indexesToChange.add(386);
	}
	
	public void getOCOStopBuyLossMarketOrderIndexes(ArrayList<Integer> indexesToChange) 
	{
		indexesToChange.add(384);
		indexesToChange.add(385);
	}
	
	public void getOCOStopBuyLossLimitOrderIndexes(ArrayList<Integer> indexesToChange) 
	{
		indexesToChange.add(384);
		indexesToChange.add(385);
		indexesToChange.add(386);
	}

}
