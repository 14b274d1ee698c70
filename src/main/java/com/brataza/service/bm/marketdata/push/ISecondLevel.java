package com.brataza.service.bm.marketdata.push;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;

/**
 * Order book view for one quote key. Field ids 1 to 10 are consecutive and 64 to 67 are Visual
 * Trading extras. AVERAGE_BID_PRICE is 66 and AVERAGE_ASK_PRICE is 67, the reverse of their listed
 * order.
 */
public interface ISecondLevel
{
    /**
      * BID long
      */
     public static final int BID = 1;

     /**
      * BID volume long
      */
     public static final int BID_VOLUME = 2;

     /**
      * ASK long
      */
     public static final int ASK = 3;

     /**
      * ASK volume long
      */
     public static final int ASK_VOLUME = 4;

     /**
      * BID participants String
      */
     public static final int BID_PARTICIPANTS = 5;

     /**
      * BID order type Collection(String)
      */
     public static final int BID_TYPE = 6;

     /**
      * ASK participants String
      */
     public static final int ASK_PARTICIPANTS = 7;

     /**
      * ASK order type Collection(String)
      */
     public static final int ASK_TYPE = 8;

     /**
      * Own Buy orders count in the order book
      */
     public static final int COUNT_OWN_BUY_ORDERS = 9;

     /**
      * Own Sell orders count in the order book
      */
     public static final int COUNT_OWN_SELL_ORDERS = 10;
     
     /**
      * Only in Visual Trading:
      * Cumulated BID volume.
      */
     public static final int CUMULATIVE_BID_VOLUME = 64;
     
     /**
      * Only in Visual Trading:
      * Cumulated ASK volume.
      */
     public static final int CUMULATIVE_ASK_VOLUME = 65;
     
     /**
      * Only in Visual Trading:
      * Average ASK Price.
      */
     public static final int AVERAGE_ASK_PRICE = 67;
     
     /**
      * Only in Visual Trading:
      * Average BID Price.
      */
     public static final int AVERAGE_BID_PRICE = 66;
	
	/**
	 * Count of entries reported as valid; read the entries by index through getOrderBookEntry.
	 */
	public int getValidOrderBookEntriesNum();
	
	public IOrderBook getOrderBookEntry(int i);
	
	public void removeSecondLevelListener(IUpdateListener listener);
	
	public ICSQuoteKeyError getSecondLevelOnvistaErrors();
	
	public IQuoteKey getQuoteKey();
}
