package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.brokerage.startrader.businessmodel.jobs.AbstractJob;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.exceptions.GetNewsException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TreeSet;

/**
 * Job implementation to fetch the news of a date from the server into the news cache.
 */
public class GetNewsJob extends AbstractJob
{
	/**
	 * Default logger instance.
	 */
	private static Logger logger = Logger.getLogger(GetNewsJob.class.getName());
	
	/**
	 * Time out value.
	 */
	private long timeoutMs = 0;
	
	/**
	 * Request corresponding to an instance of GetNewsJob.
	 */
	private NewsRequestArgument request = null;
	
	/**
	 * Reference to newsCache.
	 */
	private NewsCache cache = null;
	
	/**
	 * Constructor 
	 * @param timeout time out value
	 * @param newsCache cache to be used to get data
	 */
	public GetNewsJob(long timeout, NewsCache newsCache)
	{
		// Used as the argument of wait; a value of 0 waits until notify is called.
		timeoutMs = timeout;
		cache = newsCache;
	}
	
	/**
	 * Requests the news for the date and direction of the request, repeating the request
	 * after the time out as long as more news should be requested and the job state is not 32.
	 */
	public String executeJob(Object req)
	{	
		request = (NewsRequestArgument)req;
		
		String result = new String("");
		
		try
		{
			boolean tryAgain = processNewsRequests();

			// Repeats only while processNewsRequests asks for another round and the state is not
			// 32.
			while(tryAgain && this.getState() != JOB_STOPED)
			{
				synchronized(this)
				{
					// setState notifies this monitor, so a change of state, e.g. to 32, ends the
					// wait before timeoutMs has passed.
					wait(timeoutMs);
				}
				tryAgain = processNewsRequests();
			}
		}
		catch (Exception e)
		{
			// State 8 is set on the error path as well as on the normal path.
			this.setState(JOB_DONE);
			return e.getMessage();
		}
		
		this.setState(JOB_DONE);
		
		return result;
	}
	
	/**
	 * Overridden function to change the state of News request Job.
	 */
	@Override
	public synchronized void setState(int state)
	{
		super.setState(state);
		notify();
	}
	
	/**
	 * The request to server and updating cache simultaneously is done via this method.
	 * @return true if more news should be requested
	 * @throws GetNewsException
	 */
	private boolean processNewsRequests() throws GetNewsException
	{
		Date selectedDate = request.getNewsDate();
		String dir = request.getDirection();
		
		if(this.getState() != JOB_STOPED)
		{
			// Attempt fetch from memory cache, the key of today is used if no date is given
			String newsKey = formatDate(selectedDate != null ? selectedDate : GregorianCalendar.getInstance().getTime());
			NewsSet newsSet = cache.getNewsByKey(newsKey);

			if(newsSet == null) 
				return false;
			
			// A "smaller" request needs no server call once the set is complete in that direction.
			if("smaller".equals(dir) && newsSet.getisSmallerComplete())
				return false;

			try
			{
				synchronized(cache.getIndexLock(newsKey))
				{
					//News set has to be refreshed since someone else could have added news while waiting for the lock
					newsSet = cache.getNewsByKey(newsKey);
					TreeSet news = new TreeSet();
					
					String newsNID = findCursorCnid(newsSet,selectedDate,dir);
					
					GetNewsRequest nRequest = new GetNewsRequest(news, selectedDate, newsNID, dir);
					nRequest.execute();
					
					if(!news.isEmpty())
					{
						newsSet.addNews(news);
						// After new entries in "greater" direction the loop always stops. They are
						// also spread to the ISIN sets, written to disk and pushed to all
						// listeners.
						if("greater".equals(dir))
						{
							cache.publishToISINCache(news);
							//write to disk
							cache.encodeNewsToFile(newsSet);
							cache.updateNewsToListener();
							// If the requested date is today, the set is also marked complete in
							// greater direction.
							if(formatDate(request.getNewsDate()).equals(formatDate(GregorianCalendar.getInstance().getTime())))
							{
								newsSet.setisGreaterComplete(true);
								return false;
							}
							else
								return false;
						} 
						else 
						{
						    newsSet.firepushstart(news);
							// Only new entries in "smaller" direction ask for another round, which
							// pages further back from the new first CNID.
							return true;
						}
					}
					else
					{
						if("greater".equals(dir))
						{
							// For a past day an empty "greater" answer marks that direction
							// complete. For today it stays open and nothing is written.
							if(!(newsKey.equals(formatDate(GregorianCalendar.getInstance().getTime()))))
							{
								newsSet.setisGreaterComplete(true);
								//persist status for past days
								cache.encodeNewsToFile(newsSet);
							}
							return false;
						}
						else
						{
							// An empty "smaller" answer ends the paging. For past days both
							// directions are then complete, and the status is written to disk.
							newsSet.setisSmallerComplete(true);
							
							if(!(formatDate(request.getNewsDate()).equals(formatDate(GregorianCalendar.getInstance().getTime()))))
							{
								newsSet.setisGreaterComplete(true);
							}
							cache.encodeNewsToFile(newsSet);
						}
					}
				}
			}
			catch (Exception exc)
			{
				// Errors are logged and end the loop through the final return false.
				logger.log(1,exc);
			}
		}
		
		return false;
	}
	
	/**
	 * Helper method to get a cursor for a date from which the news has to be fetched.
	 * @param newsSet news entry set
	 * @param date news date
	 * @param dir direction to be considered
	 * @return cnid for a date in the given direction
	 */
	private String findCursorCnid(NewsSet newsSet, Date date, String dir)
	{
		String newsCNID= null;
		
		// With no entries yet the cursor stays null and the request is sent without a cursor.
		if(!newsSet.getNews().isEmpty())
			if("greater".equals(dir))
			{
				newsCNID = newsSet.getLastCNID();
			}
			else //smaller
			{
				newsCNID = newsSet.getFirstCNID();
			}
		
		return newsCNID;
	}
	
	/**
	 * From a date samples the key will be generated as string of the below mentioned format.
	 * @param myDate date for which a unique key has to be generated
	 * @return a unique key for a date. The format will be "yyyy-MM-dd".
	 */
	private String formatDate(Date myDate)
	{
		// A new SimpleDateFormat per call, since that class is not thread-safe. A null date yields
		// a fixed key.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
		if(myDate != null)
			return df.format(myDate);
		else
			return new String("2030-12-12");
	}
}
