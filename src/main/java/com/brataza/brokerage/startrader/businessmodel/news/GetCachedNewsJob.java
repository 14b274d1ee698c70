package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.brokerage.startrader.businessmodel.jobs.AbstractJob;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Job implementation to load the news of past days into the news cache.
 * News not found in the cache are read from disk.
 */
public class GetCachedNewsJob extends AbstractJob
{
	/**
	 * Default number of past days; the constructor always replaces it.
	 */
	private int days = 30;
	
	/**
	 * Constructor
	 * @param cacheDays the number of past days to be cached.
	 */
	public GetCachedNewsJob(int cacheDays)
	{
		days = cacheDays;
	}
	
	/**
	 * Puts the news of each of the past days into the cache, reading them from disk if they are not
	 * cached yet, and deletes news files older than the cached days.
	 */
	public String executeJob(Object cacheSet)
	{
		NewsCache newsCache = (NewsCache)cacheSet;
		NewsSet newsSet=null;
		Date presentDate = GregorianCalendar.getInstance().getTime();
		GregorianCalendar cal = new GregorianCalendar();

		Date tempDate = null;
		String newsKey = null;
		
		int daysLeft = days;

		while(daysLeft > 0)
		{
			// The calendar steps back before the first read, so today is never loaded. With days =
			// 3 the dates are today-1, today-2 and today-3.
			cal.add(GregorianCalendar.DAY_OF_MONTH, -1);
			tempDate = cal.getTime();
			newsKey = formatDate(tempDate);
			// On a memory miss getNewsByDate reads the day from disk.
			newsSet = newsCache.getNewsByDate(tempDate);	
			
			if(newsSet!=null)
			{
				// The key has the same yyyy-MM-dd format as in NewsCache, so a set read from disk
				// is stored again under the key it already has.
				newsCache.addNewsSetToCache(newsKey, newsSet);
			}
			
			daysLeft--;
		} 
		cal.setTime(presentDate);
		
		// Deletion runs after all cached days are loaded and uses the same day count.
		newsCache.deleteOldNewsFromDisk(days);

		return "";

	}
	
	
	/**
	 * From a date samples the key will be generated as string of the below mentioned format.
	 * @param myDate date for which a unique key has to be generated
	 * @return a unique key for a date. The format will be "yyyy-MM-dd".
	 */
	private String formatDate(Date myDate)
	{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
		if(myDate != null)
			return df.format(myDate);
		else
			return new String("2030-12-12");
	}
}
