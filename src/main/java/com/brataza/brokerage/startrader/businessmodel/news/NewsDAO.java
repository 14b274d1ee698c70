package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.news.INewsListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The NewsDAO is the general read only Data Access Object for NewsEntries that
 * can be loaded from the news server.
 * 
 * News that were download from the server are cached in the memory.
 * Periodically the DAO checks for new news, to inform the UI about the news that became available since last update.
 * 
 */
public class NewsDAO {

    /**
     * Instance logger; the static helpers in this class do not log.
     */
    Logger logger = Logger.getLogger(NewsDAO.class.getName());
    
    /** the singleton instance*/
    private static NewsDAO instance = null;
    /** the cache for downloaded news*/
    private static NewsCache cache = null;   
    /** the update time with which the news server is polled*/
    private static long updateTime;    
    /** the period for which the News server polls*/
    private static long receivePeriod;
    
    /** the date of the news from which news are already downloaded. */
    private static Date lastDate =null;
    
    /** the UPDATE JOB_LATEST triggers the follow up jobs to get all the news that have been published since last update*/
    private static NewsUpdater updater = null;
    
    /** GET_NEWS downloads the news according to the start date and smaller,greater direction*/
    private static GetNewsJob greaterJob = null;
    /** GET_NEWS downloads the news according to the start date and smaller,greater direction*/
    private static GetNewsJob smallerJob = null;
    
    /** period for getting cached news*/
    private static final int cachedDays = 30;   
    /** number of days for which news is preloaded by the DAO*/
    private static int preloadDays = 7;
    /** number of days already loaded*/
    private static int preloadCount = 0;
    /** indicates that all days for preloading are already processed*/
    private static boolean preloadDone = false; 

    /**
     * Returns the instance of the NewsDAO.
     * On first call the cache, the updater and the jobs are created, the updater is started
     * and the news of the last 30 days are loaded from the disc cache.
     * @return NewsDAO
     */
    public static NewsDAO getInstance() {
        // Lazy creation: the block below runs only on the first call, and every later call just
        // returns the instance. All state is held in static fields, so it is shared by every
        // caller.
        if (instance == null) {
            instance = new NewsDAO();
            // Both intervals are read once into primitives; the updater and both shared jobs keep
            // the values they get here.
            updateTime = NewsServerCommunicationService.getInstance().getUpdateTimeLong();
            receivePeriod = NewsServerCommunicationService.getInstance().getReceivePeriodLong();
                
            // loading the news from the cache
            cache = new NewsCache();
            updater = new NewsUpdater(updateTime);
            greaterJob = new GetNewsJob(receivePeriod, cache);
            // Both shared jobs start in state 8. updateNews and preloadPreviousDay require this
            // state before they start a job, so the first poll and the first preload can run.
            greaterJob.setState(Job.JOB_DONE);
            
            smallerJob = new GetNewsJob(receivePeriod, cache);
            smallerJob.setState(Job.JOB_DONE);
            
            // start the update job which repeatedly polls for latest news
            updater.start();
            //news loading
            loadCachedNews();
                
        }
        return instance;
    }
    
    /**
     * This method searches for news for a certain day.
     * In most cases this method is called to retrieve news from the cache.
     * @param newsDate
     * @param listener
     * @param preload
     */
    public void getNewsForDay(Date newsDate, INewsListener listener, boolean preload){
        //check, whether to load all the news for this day
        String newsSetKey = null;
        // A null date means now. The key is built from the date actually used, so a null request
        // and an explicit request for today share one news set.
        if(newsDate == null){
            newsDate = GregorianCalendar.getInstance().getTime();
            newsSetKey = formatDate(newsDate);
        } else {
            newsSetKey = formatDate(newsDate);
        }
        
        // find the newsset for the given date in the cache
        NewsSet newsSet = cache.getNewsByDate(newsDate);
        // if we have news for this day already in the cache, notify the listener 
        if(newsSet != null){
            if(listener != null){
                //fire news listener
                listener.loadingDone(newsSet.getNews());
                // add the listener for later update calls
                newsSet.addNewsListener(listener);                
            }
            return;
        }
        // if no news were found for this day, create an empty news set, add it to the cache
        newsSet = new NewsSet(newsSetKey);
        // The empty set is cached before the request starts. Unlike getNewsForISIN, the listener
        // is not called here; it only receives later calls made through the set.
        cache.addNewsSetToCache(newsSetKey, newsSet);
        
        // and add the listener
        if(listener != null){
            newsSet.addNewsListener(listener);
        }    
        
        // load the news for this day from the server
        getNewsInSmallerDirection(newsDate, preload);     
    }
    
    /**
     * This method searches for news for a certain ISIN.
     * In most cases this method is called to retrieve news from the cache.
     * @param isin
     * @param listener
     */
    public void getNewsForISIN(String isin, INewsListener listener){
        //check, whether an isin was given
        if(isin == null || isin.length() ==0){
            // A null or empty ISIN creates no set, and the listener is never called.
            return;
        }
                
        // find the newsset for the given isin in the cache
        NewsSet newsSet = cache.getNewsByKey(isin);
        
        // if we have news for this isin already in the cache, notify the listener 
        if(newsSet != null){
            if(listener != null){
                //fire news listener
                listener.loadingDone(newsSet.getNews());
                // add the listener for later update calls
                newsSet.addNewsListener(listener);                
            }
            return;
        }
        
        // if no news were found for this value, create an empty news set, add it to the cache
        newsSet = new NewsSet(isin);
        // The same set is registered both as ISIN news and under the ISIN key.
        cache.addISINNewsToNewsSet(isin, newsSet);
        cache.addNewsSetToCache(isin, newsSet);
        
        
        // and add the listener
        if(listener != null){
            // The listener receives loadingDone with the still empty list at once, then later
            // updates through the set.
            listener.loadingDone(newsSet.getNews());
            newsSet.addNewsListener(listener);
        }    
        
        // Create an instance of the GetLatestNewsJob which searches for news.
        // The Listener is added to the NewsSet, so it can be notified, once news are found.
        try {
            // Each ISIN request uses its own job instance. A failure is only logged and the empty
            // set stays cached, so a later call for this ISIN takes the cache branch and sends no
            // new request.
            GetLatestNewsJob newsJob = new GetLatestNewsJob(cache);
            NewsRequestArgument arg = new NewsRequestArgument();
            arg.setISIN(isin);
            newsJob.setArgument(arg);            
            newsJob.executeAsync();
        } catch (Exception e) {
            logger.log(1, "ISIN: " + isin, e);
        }
    }
    
    /**
     * This method requests the news published since the last update from the news server,
     * if the previous update job is finished. In addition the news of a previous day
     * are preloaded until all preload days are processed.
     */
    public void updateNews(){
        try{
            // Any state other than 8 means the shared greater job has not returned to state 8
            // since its last start. This poll is then skipped, not queued.
            if(greaterJob.getState() != Job.JOB_DONE){
                // the previous update is still running
                return;
            }
            String newsSetKey = formatDate(lastDate);
            NewsSet smallerSet = cache.getNewsByKey(newsSetKey);
            if (smallerSet == null){
                smallerSet = new NewsSet(newsSetKey);
                cache.addNewsSetToCache(newsSetKey, smallerSet);
                // Only a newly created set is marked smaller-complete; an existing set keeps its
                // flags.
                smallerSet.setisSmallerComplete(true);
            }            
             //Job started: We call the update news job, i.e. we want to get news that have been updated in the server since latest update
             //this call uses the date of the last update as start date.
            NewsRequestArgument arg = new NewsRequestArgument();
            arg.setNewsDate(lastDate);
            arg.setDirection("greater");
            arg.setNewsDate(lastDate);
            // State 1 is set before the start. Overlapping polls return at the check above until
            // the state is 8 again.
            greaterJob.setState(Job.JOB_NEW);
            greaterJob.setArgument(arg);            
            greaterJob.executeAsync();
            
            //setting the date for the get-latest jobs
            lastDate = GregorianCalendar.getInstance().getTime();
            
            // load the previous day
            if (!preloadDone)
            {
                // At most one earlier day is preloaded per poll. With preloadDays 7, preloading
                // ends after seven polls that found smallerJob in state 8.
                preloadPreviousDay();
            }            
        } catch(Throwable e){
            // Throwable is caught, so an error in one poll is logged and never reaches the caller.
            logger.log(1, e);
        }
    }
    
    
    /** 
     * Removes a NewsListener for a certain date. 
     * 
     * @param date the date on which the listener has been registered
     * @param listener the listener to remove
     */
    public void removeNewsListener(Date date, INewsListener listener){
        // The same yyyy-MM-dd key is used as when registering, so any time on that day finds the
        // set.
        String newsSetKey = formatDate(date);
        NewsSet newsSet = cache.getNewsByKey(newsSetKey);
        if(newsSet != null){
            newsSet.removeNewsListener(listener);
        }
    }    
    
    /** 
    * Removes a NewsListener for a certain key (date/isin). 
    * 
    * @param key the key on which the listener has been registered
    * @param listener the listener to remove
    */
   public void removeNewsListener(String key, INewsListener listener){
       NewsSet newsSet = cache.getNewsByKey(key);
       if(newsSet != null){
           newsSet.removeNewsListener(listener);
       }
   }
    
    /**
     * Search for news that where published after a given date/time.
     * Starting from the given date/time, the method searches for news that have published after this date.
     * The result is returned asynchronously.
     * @param date The date from which to start the news search in "greater" direction.
     */
    public void getNewsInGreaterDirection(Date date){
        try {
            NewsRequestArgument arg = new NewsRequestArgument();
            arg.setNewsDate(date);
            arg.setDirection("greater");
            // A fresh job for each call, independent of greaterJob and its state check.
            GetNewsJob newsJob = new GetNewsJob(receivePeriod, cache);
            newsJob.setArgument(arg);
            newsJob.executeAsync();
        } catch (Exception e) {
            logger.log(1, e);
        }
    }
    
    /**
     * Searches for news that where published before a given date/time.
     * Starting from the given date/time, the method searches for news that have published before this date.
     * The result is returned asynchronously.
     * @param date The date from which to start the news search in "smaller" direction.
     * @param isPreload if set to true, the shared preload job is used instead of a new job.
     */
    public void getNewsInSmallerDirection(Date date, boolean isPreload){
        try {
            NewsRequestArgument arg = new NewsRequestArgument();
            arg.setNewsDate(date);
            arg.setDirection("smaller");

            // create a transient job or use the persistent preload job, according to the isPreload argument
            GetNewsJob newsJob = (!isPreload) ? (new GetNewsJob(receivePeriod, cache)) : (smallerJob);
            // Setting state 64 on smallerJob makes preloadPreviousDay wait until it is 8 again.
            newsJob.setState(Job.JOB_EXECUTING);
            newsJob.setArgument(arg);
            newsJob.executeAsync();
        } catch (Exception e) {
            logger.log(1, e);
        }
    }
    
    /** 
     * @param date The date from which to start the news search in "smaller" direction.
     * @param listener The listener which gets notified as soon as the refresh is complete    
     */
    public void refreshNewsForDay(Date date, INewsListener listener){
        NewsSet newsSet = cache.getNewsByDate(date);
        if(newsSet == null){ 
            // if we have not news for this set, treat the refresh as a get
            getNewsForDay(date, listener, false);
            return;
        } else {
            // if we have news for this set, clear the existings news, in order to avoid duplicates
            if(newsSet.getNews().size() > 0){
                // The same set object stays in the cache and is refilled; it is not replaced.
                newsSet.clear();
            }
                        
            // reset the complete flags so the refresh really looks for news
            newsSet.setisSmallerComplete(false);
            // Both flags are reset, but only the smaller direction is requested here.
            newsSet.setisGreaterComplete(false);
            
            // now start to search for complete news sets
            getNewsInSmallerDirection(date, false);            
        }             
    }
    
    /** 
     * Loads all news from the disc cache. 
     */
    private static void loadCachedNews(){
        // cachedDays is fixed at 30.
        GetCachedNewsJob cacheJob = new GetCachedNewsJob(cachedDays);
        cacheJob.executeJob(cache);
    }
    
    /**
     * Preloads the news of the next earlier day, until the news of preloadDays days
     * have been requested. Does nothing while the previous preload job is still running.
     */
    private void preloadPreviousDay() {
				
    	   // all days already preloaded
        if (preloadDone) return;
        // only continue if the previous preload job is already done
        if (smallerJob.getState() != Job.JOB_DONE) return;
        
        // fire get news job for date
        Date oDate =  GregorianCalendar.getInstance().getTime();
    	GregorianCalendar c = new GregorianCalendar();
    	
    	// get the news
        preloadCount++;
        // preloadCount is incremented before use and counted back from the current date at each
        // call. Example: a count of 3 on the 10th requests the 7th.
        c.add(Calendar.DATE, -preloadCount);
    	Date notSmallerDate  = c.getTime();
    	
        String dateString = formatDate(notSmallerDate);
        logger.log(3, "Preloading news from server for " + dateString);
        
        // With a null listener and preload true, the day is only filled into the cache through
        // smallerJob. An already cached day sends no request but still counts toward preloadDays.
        getNewsForDay(notSmallerDate, null, true);
        
    	c.setTime(oDate);
    	
    	// preloadCount rises by one per call, so it equals preloadDays exactly once. After that,
    	// preloadDone stops all preloading.
    	if (preloadDays == preloadCount)
    	{
    	    preloadDone = true;
    	}
    }
     
    /**
     * Format Date types
     * @param date if date is null, return an empty String ("")
     * @return the formated date (yyyy-MM-dd) as a String
     */
    private String formatDate(Date date){
        // A new formatter per call, using the default time zone. Day keys therefore follow local
        // time: 23:30 and 00:30 fall on different keys.
        DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        if (date!=null)
            return df.format(date);
        else
            return new String("");
    }
   
}
