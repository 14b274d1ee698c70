package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.brokerage.startrader.businessmodel.jobs.AbstractJob;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.exceptions.GetNewsException;

import java.util.TreeSet;

/**
* Job implementation to fetch the latest news of an isin from the server into the
* news set cached for that isin.
*/
public class GetLatestNewsJob extends AbstractJob {

	/**
	 * Default logger instance.
	 */
	private static Logger logger = Logger.getLogger(GetLatestNewsJob.class.getName());
	
	/**
	 * Request corresponding to an instance of GetLatestNewsJob.
	 */
	private NewsRequestArgument request = null;
	
	
	/**
	 * Reference to newsCache.
	 */
	private NewsCache cache = null;

	/**
	 * Constructor
	 * @param newsCache cache to be used to get data
	 */
	public GetLatestNewsJob(NewsCache newsCache) {
		cache = newsCache;
	}

	/**
	 * Fetches the latest news for the isin of the request, unless the job state is 32.
	 * @return an empty string, or the message of an occurred exception
	 */
	public String executeJob(Object req) throws GetNewsException {
		request = (NewsRequestArgument)req;
		String result = "";

		try {
			// State 32 skips the fetch. Exceptions do not propagate; their message becomes the
			// return value.
			if(this.getState() != JOB_STOPED) {
				fetchLatestNews(request.getISIN());
			}
		}
		catch (Exception e) {
			logger.log(1, e);
			result = e.getMessage();
		}

		return result;
	}

	/**
	 * Overridden function to change the state of News request Job.
	 */
	@Override
	public synchronized void setState(int state) {
		super.setState(state);
		// Wakes one thread waiting on this job's monitor, so a state change is noticed without
		// waiting for a timeout.
		notify();
	}

	/**
	 * The actual request to server and updating cache simultaneously is done via this method.
	 * @param isin the isin selected for fetching latest news.
	 * @return always true
	 * @throws GetNewsException
	 */
	private boolean fetchLatestNews(String isin) throws GetNewsException 
	{
		NewsSet newsSet = cache.getNewsByKey(isin);
		
		// Only ISINs that already have a cached set are refreshed; no new set is created here.
		if(newsSet == null)
		{
			return true;
		}
		
		try 	
		{			
			TreeSet news = new TreeSet();
			
			GetNewsRequest getNews = new GetNewsRequest(news, isin);
			getNews.latestNewsExecute();
			
			// An empty answer leaves the set untouched. Otherwise the set is marked complete in
			// smaller direction and only the new entries are pushed.
			if(!news.isEmpty())
			{
				newsSet.addNews(news);
				newsSet.setisSmallerComplete(true);
				newsSet.firepushstart(news);
			}
		} 
		catch (Exception exc) 
		{
			// Failures are logged with the ISIN and swallowed, so the method still returns true.
			logger.log(1,"ISIN: " + isin,exc);
		} 
		
		return true;
	}
	
}
