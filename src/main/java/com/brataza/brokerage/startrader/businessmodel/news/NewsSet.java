/*
 * Holds the news entries for one key, an ISIN or a day written as yyyy-MM-dd, in a set sorted by
 * CNIDComparator, together with two completeness flags and a listener list. Changes to the set go
 * through newsLock, while listener changes and notifications lock the listener Vector itself.
 * getFirstCNID and getLastCNID read the two ends of the sorted order. firepushstart hands a
 * collection to loadingDone on every registered listener.
 */
package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.service.bm.marketdata.news.INewsEntry;
import com.brataza.service.bm.marketdata.news.INewsListener;
import com.brataza.service.clientcore.csvalues.ICSTitleId;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

public class NewsSet 
{
    private String newsKey = null;
    private boolean greaterComplete = false;
    private boolean smallerComplete = false;
    /**
     * Volatile so that the reference swapped in by setNews is seen by readers such as getNews,
     * which do not take newsLock.
     */
    private volatile SortedSet<INewsEntry> news = null;
    private final Object newsLock = new Object();
    Vector<INewsListener> listeners = new Vector<INewsListener>();

/**
 * The given set is used as passed, not wrapped, and the key stays null until setnewskey is called.
 */
public NewsSet(SortedSet<INewsEntry> inNews) 
{
	this.news = inNews;
	
}

public NewsSet(String isin) 
{
	this.news = Collections.synchronizedSortedSet(new TreeSet<INewsEntry>(new CNIDComparator()));
	this.newsKey = isin;
}
	
	public NewsSet(Date day) 
	{
		this.news = Collections.synchronizedSortedSet(new TreeSet<INewsEntry>(new CNIDComparator()));
		this.newsKey = formatDate(day);
	}
	
    public synchronized void setisGreaterComplete(boolean isComplete) 
    {
    	this.greaterComplete = isComplete;
    }
    
    public boolean getisGreaterComplete()
    {
    	return this.greaterComplete;
    }

    public synchronized void setisSmallerComplete(boolean isComplete) 
    {
    	this.smallerComplete = isComplete;
    }
    
    public boolean getisSmallerComplete() 
    {
    	return this.smallerComplete;
    }
    
    public synchronized void setnewskey(String key)
    {
    	this.newsKey = key;
    }
    
    public String getnewskey()
    {
    	return this.newsKey;
    }
    
    public Collection<INewsEntry> getNews() 
    {
    	return this.news;
    }

    public void setNews(Collection<INewsEntry> news) 
    {
        synchronized(this.newsLock)
        {
	    	// The cast means any collection that is not a SortedSet fails here with
	    	// ClassCastException; first and last in getFirstCNID and getLastCNID rely on the
	    	// sorted type.
	    	this.news = (SortedSet)news;
	    }
    }
    
    public void clear() 
    {
        synchronized(this.newsLock)
        {
        	this.news.clear();
        }
    }
    
    public void addNews(Collection<INewsEntry> news) 
    {
        synchronized(this.newsLock)
        {
        	// TreeSet.add keeps an element the comparator treats as equal rather than replacing
        	// it, so matching entries are removed first to let the incoming versions take their
        	// place.
        	this.news.removeAll(news);
        	this.news.addAll(news);
        }
    }
    
    public void addSingleNews(INewsEntry news) 
    {
        synchronized(this.newsLock)
        {
        	this.news.add(news); 
        }
    }
    
    public String getFirstCNID() 
    {
    	INewsEntry news;
    	synchronized(this.newsLock)
    	{
    		// first() and last() throw NoSuchElementException on an empty set, so empty is
    		// answered with null before calling them.
    		if( this.news.isEmpty() )
    		{
    			return null;
    		}
    		news = this.news.first();
    	}
    	if( news != null ) 
    	{    		
    		// Returns the ICSTitleId value of the lowest entry in CNIDComparator order;
    		// getLastCNID does the same for the highest.
    		return news.get(ICSTitleId.class).getSystemValue();
    	} 
    	return null;
    }
    
    public String getLastCNID() 
    {
    	INewsEntry news;
    	synchronized(this.newsLock)
    	{
    		if( this.news.isEmpty() )
    		{
    			return null;
    		}
    		news = this.news.last();
    	}
    	if( news != null) 
    	{    		
    		return news.get(ICSTitleId.class).getSystemValue();
    	} 
    	return null;
    }
    
    
	public void addNewsListener(INewsListener listener) 
	{
	    synchronized(this.listeners)
	    {
			// Adding the same listener twice is ignored, matched by equals.
			if (!this.listeners.contains(listener))
			{
				this.listeners.add(listener);
			}
	    }
	}
	
	public void removeNewsListener(INewsListener listener) 
	{
	    synchronized(this.listeners)
	    {
	        this.listeners.remove(listener);
	    }
	}

	public void firepushstart(Collection<INewsEntry> updates ) 
	{
	    synchronized(this.listeners)
	    {
    		// loadingDone runs on the caller's thread while the listener lock is held, so other
    		// threads adding or removing listeners wait until every listener has returned.
    		for(Enumeration<INewsListener> e = this.listeners.elements();e.hasMoreElements();) 
    		{
    			INewsListener element = e.nextElement();
    			{
    			    element.loadingDone(updates);
    			}
    		}
	    }
    }
	public void firepushstart() 
	{	    
		// Passes the live set returned by getNews, not a copy.
		firepushstart(getNews());
	}
	
	
	/**
	 * Create a string-representation of the transfered date.
	 * 
	 * @param dateToFormat the date to format, may be null
	 * @return the date as yyyy-MM-dd, or a fixed far-future date for null
	 */
	private String formatDate(Date dateToFormat)
	{
	    DateFormat dateFormat = null;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
	    String dateString = null;
        if( dateToFormat != null )
        {
        	dateString = dateFormat.format(dateToFormat);
        }
        else
        {
        	dateString = new String("2050-12-12");
        }
        
        return dateString;
	}
}
