package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.exceptions.GetNewsException;
import com.brataza.service.bm.marketdata.news.INewsEntry;
import com.brataza.service.com.backend.requests.CommunicationException;

import java.util.Collection;
import java.util.Date;
import java.util.TreeSet;

/**
 * The  modal class of GetNewsRequest.
 */
public class GetNewsRequest {

	/**
	 * Default logger instance
	 */
	Logger logger = Logger.getLogger(GetNewsRequest.class.getName());
	
    /**
     * Holds the news to be fetched from server.
     */
    private TreeSet<INewsEntry> results = null;
    
    /**
     * the security code and its type.
     */
    private String isin = null;
    
    /**
     * date for which news has to be fetched.
     */
    private Date newsDate = null;
    
    /**
     * unique news entry id.
     */
    private String cnid = null;
    
    /**
     * string representation of direction from where the request has to be made.
     */
    private String direction = null;
    
    
    /**
     * denotes empty tag in news xml file.
     */
    public static final String EMPTY_TAG = "";

    
    /**
     * Constructor for a request of news of a date
     * @param result fetched news stored
     * @param newsDt date of the news
     * @param NewsKey cnid from which the news are fetched
     * @param dr direction of the request
     */
    public GetNewsRequest(Collection<INewsEntry> result,Date newsDt,String NewsKey,String dr ) {
    	// The caller must pass a TreeSet; any other collection throws ClassCastException here.
    	results = (TreeSet<INewsEntry>) result;
    	newsDate = newsDt;
    	cnid = NewsKey;
    	direction = dr;
    }
    
    /**
     * Constructor for a request of the latest news of an isin
     * @param result fetched news stored
     * @param newsISIN isin of the news
     */
    public GetNewsRequest(Collection<INewsEntry> result, String newsISIN) {
    	// ISIN-only request: date, cursor and direction stay null.
    	isin = newsISIN;
    	newsDate = null;
    	cnid = null;
    	direction = null;
    	results = (TreeSet<INewsEntry>) result;
    }
    
    /**
     * The execute used to send request to off host server to fetch the news.
     */
    public void execute() throws GetNewsException
    {
    	try 
    	{
    		
    		// The request is made by date, cursor and direction; the ISIN is not used.
    		Object obj = NewsServerCommunicationService.getInstance().sendRequest(newsDate, cnid, direction);
    		
    		// A null reply leaves the results unchanged.
    		if(obj == null)
    		{
    			return;
    		}
    		
			TreeSet news = (TreeSet)obj;
			
			if(news != null && !(news.isEmpty()))
			{	
				// Entries that compare equal to ones already in the TreeSet are not added again.
				results.addAll(news);
			}
		}
    	catch (CommunicationException ce) 
    	{
    		// Only communication failures reach the caller as GetNewsException with SYSTEM_ERROR.
    		// Other exceptions are logged and the results stay as they were.
    		logger.log(1,ce);
    		throw new GetNewsException(GetNewsException.SYSTEM_ERROR,ce.getMessage());
    	}
    	catch (Exception e) 
    	{
    		logger.log(1,e);
        }
    }
    
    /**
     * The latestNewsExecute method is used to send request to off host server for the latest news.
     */
    public void latestNewsExecute() throws GetNewsException
    {
    	// A null or empty ISIN returns without a server call.
    	if(  this.isin == null || this.isin.length() == 0) 
    		return;
    	try 
    	{
    		Object obj = NewsServerCommunicationService.getInstance().sendRequest(this.isin);
			TreeSet news = (TreeSet)obj;
			
			if(news != null && !(news.isEmpty()))
			{	
				results.addAll(news);
			}
		}
    	catch (CommunicationException ce) 
    	{
    		logger.log(1,ce);
    		throw new GetNewsException(GetNewsException.SYSTEM_ERROR,ce.getMessage());
    	}
    	catch (Exception e) 
    	{
    		logger.log(1,e);
        }
    }
}
