package com.brataza.service.bm.marketdata.push;

import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.service.bm.marketdata.exceptions.QuoteContainerException;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Pull access to market data for one quote key at a time. The string constants name entries in
 * returned MdalDataObject key lists and parameters sent in requests.
 */
public interface IPullQuoteManager
{
    /**
     * Provider version codes, and only 1 and 2 exist. They are ints, unlike the string VERSION_2
     * below.
     */
    public static final int PROVIDER_IS_TELEDATA_VERSION_1    = 1;   
    public static final int PROVIDER_IS_TELEDATA_VERSION_2    = 2;   
        
    /**
     * Each value equals its constant name, except TIME_DESCEND and VERSION_2, so changing a value
     * changes the key that is sent or read.
     */
    public static final String PRICE						  	 = "PRICE";
    public static final String TIME_PRICE 						 = "TIME_PRICE";
    public static final String VOLUME                          	 = "VOLUME";
    public static final String TARGET_NEXT                     	 = "TARGET_NEXT";
    public static final String LAST_PRICE                      	 = "LAST_PRICE";
    public static final String LAST_PRICE_LIST                 	 = "LAST_PRICE_LIST";
    public static final String TIME_LIST                       	 = "TIME_LIST";
    public static final String TODAY_DATE                      	 = "TODAY_DATE";
    public static final String VOLUME_LIST                     	 = "VOLUME_LIST";
    public static final String AMOUNT_LIST                     	 = "AMOUNT_LIST";
    public static final String DATE_LIST                       	 = "DATE_LIST";
    public static final String HIGH_PRICE_LIST                 	 = "HIGH_PRICE_LIST";
    public static final String LOW_PRICE_LIST                  	 = "LOW_PRICE_LIST";
    public static final String OPEN_PRICE_LIST                 	 = "OPEN_PRICE_LIST";
    public static final String CLOSE_PRICE_LIST                	 = "CLOSE_PRICE_LIST";
    public static final String HIGH_PRICE                      	 = "HIGH_PRICE";
    public static final String LOW_PRICE                       	 = "LOW_PRICE";
    public static final String OPEN_PRICE                      	 = "OPEN_PRICE";
    public static final String TODAY_VOLUME                    	 = "TODAY_VOLUME";
    public static final String DATE_TODAY                      	 = "DATE_TODAY";
    public static final String DATE_FIRST 						 = "DATE_FIRST";
    public static final String DATETIME_FIRST 					 = "DATETIME_FIRST";
    public static final String TOTAL_VOLUME                    	 = "TOTAL_VOLUME";
    public static final String LAST                            	 = "LAST";
    public static final String FIRST				           	 = "FIRST";
    public static final String HIGH				              	 = "HIGH";  
	public static final String LOW                             	 = "LOW";
	public static final String ID_CURRENCY                     	 = "ID_CURRENCY";
	public static final String DETAILS                         	 = "DETAILS";
	public static final String BLOCKSIZE                       	 = "BLOCKSIZE";
	public static final String OFFSET                          	 = "OFFSET";
	public static final String RESOLUTION                      	 = "RESOLUTION";
	public static final String QUALITY                         	 = "QUALITY";
	public static final String RANGE                           	 = "RANGE";
	public static final String TOTAL_AMOUNT                    	 = "TOTAL_AMOUNT";
	public static final String SORT                            	 = "SORT";
	/**
	 * The value is TIME_DESC, not TIME_DESCEND, so search for the value when tracing its use.
	 */
	public static final String TIME_DESCEND                    	 = "TIME_DESC"; 
	/**
	 * Holds a whole key=value pair rather than a bare key name.
	 */
	public static final String VERSION_2 		                 = "VERSION=2"; 
	

	
	/* Control-parameter in request */
	public static final String CODE_RESOLUTION 			    	 = "CODE_RESOLUTION";
	/**
	 * Request control parameters, like CODE_RESOLUTION above; their values again equal their
	 * names.
	 */
	public static final String ID_TYPE_OFFSET                 	 = "ID_TYPE_OFFSET";
	public static final String OFFSET_START_RANGE               = "OFFSET_START_RANGE";
	public static final String CODE_QUALITY_PRICE 	             = "CODE_QUALITY_PRICE";
	
	
	/* Range-Parameters */
	public static final String DATA_RANGE_HISTORIC_1MONTH	     = "1M";	   
	public static final String DATA_RANGE_HISTORIC_3MONTHS    	 = "3M";	   
	public static final String DATA_RANGE_HISTORIC_6MONTHS 		 = "6M";   
	/**
	 * Ranges count months: one year is 12M, three years 36M, five 60M and ten 120M. None of them
	 * uses RANGE_UNIT_YEAR.
	 */
	public static final String DATA_RANGE_HISTORIC_1YEAR    	 = "12M";  
	public static final String DATA_RANGE_HISTORIC_3YEARS  		 = "36M"; 
	public static final String DATA_RANGE_HISTORIC_5YEARS      	 = "60M"; 
	public static final String DATA_RANGE_HISTORIC_10YEARS  	 = "120M";
	/**
	 * Unit suffixes; every DATA_RANGE value above ends with RANGE_UNIT_MONTH.
	 */
	public static final String RANGE_UNIT_MONTH                 = "M";
	public static final String RANGE_UNIT_YEAR                  = "Y";	


    /**
     * Returns a special MdalDateObject with information about one
     * specific price.
     * Possible key list entrys:
     * <p>
     * PRICE									current price
     * TARGET_NEXT								predicted price
     * VOLUME									current volume
     * <p>
     *
     * @param   key    the relevant quote (id).
     * @return the object with several information parts.
     * @exception Exception if an error occurs.
     */
     public MdalDataObject getQuotes(IQuoteKey key) throws Exception;
     
     
      /**
       * Historic quotes between two dates passed as Strings; this signature does not fix their
       * format.
       */
      public MdalDataObject getHistoricQuotesVersion2(
        IQuoteKey key,
        String startDate,
        String endDate)
      throws Exception;
      
      
    /**
     * Returns the total amount of stocks available for one special quote.
     *
     * @param   key    the relevant quote (id).
     * @return the total amount of stocks.
     * @exception Exception if an error occurs.
     */
     public Integer getAmountTotal(IQuoteKey key) throws Exception;
     
     
     /**
      * Returns the MdalDataObject with information about the earnings-List
      * stocks available for one special quote.
      * Possible key list entries:
      * <p>
      * DATE_TODAY								actual date
      * HIGH_PRICE_LIST							list of hight prices of each period
      * LOW_PRICE_LIST							list of low price
      * CLOSE_PRICE_LIST						list of end price of captured periods
      * VOLUME_LIST								total amount of stocks in each period
      * DATE_LIST								date list of all captured periods
      * <p>
      *
      * @param   key    the relevant quote (id).
      * @return the object with several information parts.
      * @exception Exception if an error occurs.
      */
      public MdalDataObject getEarningList(IQuoteKey key, String startDate, String endDate) throws Exception;
     
     
     /**
      * Returns a list with information about historical data of current
      * price development.
      * Possible key list entries:
      * <p>
      * DATE_TODAY								Hint: here, this is the timestamp of the server time
      * TOTAL_VOLUME							valume for last stock
      * DATE_FIRST								date for first data entry
      * LOW_PRICE_LIST							list of low price
      * HIGH_PRICE_LIST							list of hight prices of each period
      * CLOSE_PRICE_LIST						list of end price of captured periods
      * TIME_LIST								list of all time points related to low and 
      *										hight lists
      * <p>
      *
      * @param   key    the relevant quote (id).
      * @return the list with several information parts.
      * @exception QuoteContainerException if an error occurs.
      */
      public ArrayList getIntradayQuotes(
        IQuoteKey key,
        Calendar date,
        int numberOfDays,
        boolean justQuotes,
        boolean queryRemote,
        String[] mnemonicsFallback)
      throws QuoteContainerException;
      
      /**
       * Returns an array of data objects and signals failure with QuoteContainerException, unlike
       * getQuotes, which throws Exception.
       */
      public MdalDataObject[] getChartIntradayObject(
        IQuoteKey key, long fromTime, int offset, int length)
      throws QuoteContainerException;
      
      /**
	   * Retrieves the currency of the quote key.
	   * @param key IQuoteKey
	   * @return CSValue
	   */
	public CSValue getCurrency(IQuoteKey key);

	
	/**
	 * Retrieves the bid and ask values of the quote key.
	 * @param key IQuoteKey
	 * @return IOrderBook
	 */
	public IOrderBook getBidAskValue(IQuoteKey key);


	/**
	 * Raw Collection and List, so the signature does not fix element types. The flag selects
	 * undelayed values.
	 */
	public List getBidAskValues(Collection keysToUpdate, boolean showUndelayed);
       
      
	/**
	 * Raw ArrayList, as with getIntradayQuotes, so the element type is not fixed here.
	 */
	public ArrayList getOrderBook(IQuoteKey quoteKey) throws QuoteContainerException;
	
	
	public MdalQuoteKey convertToMdalQuoteKey(IQuoteKey quoteKey);

	/**
	 * The same conversion with an asset class given; the one-argument form takes none.
	 */
	public MdalQuoteKey convertToMdalQuoteKey(IQuoteKey quoteKey, String assetClass);
	
}
