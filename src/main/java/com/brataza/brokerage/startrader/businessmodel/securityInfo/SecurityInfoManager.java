/*
 * An abstract OSGi service that answers security reference-data lookups from an expiring cache
 * keyed by code and code type, and passes misses to the subclass hooks getSecurityInfoImpl and
 * getSecurityInfosImpl. Asynchronous requests are wrapped as Registration jobs and handed to a
 * dispatcher. The dispatcher runs them either on one queue processor or on a pool of
 * MULTI_PROCESSOR_COUNT processors, chosen by the mode string carried in login info. loadService
 * must run before any lookup because it builds the cache, and the dispatcher exists only after
 * setSecurityInfoProccesorMode has run.
 */
package com.brataza.brokerage.startrader.businessmodel.securityInfo;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.IRequestFactory;
import com.brataza.brokerage.startrader.businessmodel.SecurityData;
import com.brataza.brokerage.startrader.businessmodel.SecurityDataWithExchange;
import com.brataza.brokerage.startrader.businessmodel.requests.ISecurityDataRequest;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.ISecurityDataWithExchange;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ExpiringCache;
import com.brataza.util.processing.FifoQueue;
import com.brataza.util.processing.MultiProcessor;
import com.brataza.util.processing.QueueProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import org.osgi.framework.BundleContext;

/**
 * Processes requests for reference data and maintains cache of it  
 */
public abstract class SecurityInfoManager extends AbstractOSGiService implements ISecurityInfoManager, IApplicationSettingsListener
{
	private static Logger logger = Logger.getLogger(SecurityInfoManager.class.getName());

    /** map that contains cachedSecurityInfos */ 
    private ExpiringCache<String, SecurityInfo> cache;
    /**
     * Neither level is read or written by any method in this class.
     */
    int readCacheLevel = 0;
    int writeCacheLevel = 0;
    /**
     * Null until setSecurityInfoProccesorMode runs; replaced only when the mode switches between
     * MULTI and any other value.
     */
    private RegistrationDispatcher dispatcher;
    /**
     * Requests with at least this many items are split into registrations of this size; smaller
     * ones go out whole.
     */
    private static final int BATCH_SIZE = 30;
    private static final int MULTI_PROCESSOR_COUNT = 5;
    
    public SecurityInfoManager()
    {
    }

    /**
     * Only writes a log entry at level 2; no field is reset.
     */
    public void clearStatic()
    {
        logger.log(2, "Clearing SecurityInfoManager._instance! this should only be called by unit tests!");
    }
    
    /**
     * The three required services must be available before loadService runs, since loadService
     * reads IConfigurationService to size the cache.
     */
    protected void initService(BundleContext bc)
    {
		setRequiredServices(new Class[]{IUserConfiguration.class, IConfigurationService.class, ICSValueFactory.class});
	    setProvidedServices(new Class[]{ISecurityInfoManager.class});
    }

    public void setSecurityInfoProccesorMode(String mode){
    	// Compares only whether each mode is MULTI, so going from "SINGLE" to null keeps the
    	// existing single-queue dispatcher, while "SINGLE" to "MULTI" builds a new one.
    	if (dispatcher != null && "MULTI".equals(mode) == "MULTI".equals(dispatcher.mode)) {
    		return;
    	}
    	dispatcher = new RegistrationDispatcher(mode);
    }
    
    protected void loadService()
    {
    	// Login-info changes reach valueChanged, which is the path that sets the dispatcher mode.
    	OSGiServices.get(IApplicationSettingsService.class).addListener(this, new Class[] { ILoginInfo.class });   	
       	// Every lookupCache call dereferences cache, so this must run before any lookup.
       	initCache();
    }

    /**
     * A login-info change builds a new dispatcher only when the mode it carries selects a different kind.
     */
    public void valueChanged(final Class<?> irc, final Object irObject) {
    	try {
    			// Any failure here, such as irObject not being an ILoginInfo, is logged at level
    			// 1, and the current dispatcher stays in place.
    			setSecurityInfoProccesorMode(((ILoginInfo) irObject).getSecurityInfoProccesorMode());
        	} catch(Exception e) {
        		logger.log(1, e);
        	} 	
    	// Runs after every login-info change, whether or not setting the mode succeeded.
    	super.loadService();
    }
    
    /** initialize cache */
    private void initCache()
    {
        // The expiration for every entry is read once, from the "bm" configuration; 86400000 is
        // used when the key is not configured.
        long expiration = OSGiServices.get(IConfigurationService.class).getBaseInt("bm", "securityInfo.cacheExpiration", 86400000);
        cache = new ExpiringCache<String, SecurityInfo>(expiration);
    }
    
    public SecurityInfo lookupCache(ISecurityData sd)
    {
        SecurityInfo ret = null;
        if (sd != null)
        {
            // The key is built from sd's code and code type, as in getKey.
            ret = lookupCache(sd.getSecurityCode(), sd.getSecurityCodeType());
            if (ret != null)
            {
                // cache entry lacks the exchange fields: fill them from sd
                if (ret.checkForEmpty(105))
                {
                    ret.copyFrom(105, sd);
                }
                else // otherwise sd gets the exchange fields of the cache entry
                {
                    sd.copyFrom(105, ret);
                }
            }
            else 
            {
            	// On a miss where sd has the 105 fields filled, a new SecurityInfo is filled from
            	// sd, but this call still returns null.
            	if(!sd.checkForEmpty(105)) {
                // Locks the same monitor as copyCachedSecurityInfoFrom, so that fill and
                // copyCachedSecurityInfoFrom never run at the same time.
                synchronized (this)
                {
                    ((SecurityInfoImpl)createSecurityInfo(true)).addSecurityData(sd);
                }
	            }
            }
        }
        return ret;        
    }

    /** @return the SecurityInfo if specified code and code type is found in cache else null*/
    public SecurityInfo lookupCache(String code, String codeType) 
    {
        // Returns null when no entry exists for the key.
        return cache.get(getKey(code, codeType));
    }

    /**
     * If necessary creates a SecurityInfo that then is filled by sd;
     */
    public SecurityInfo getFromCacheOrCreate(ISecurityData sd)
    {
        // On a hit, lookupCache may already have exchanged the 105 fields with sd before sd is
        // added again below.
        SecurityInfo si = lookupCache(sd);
        if(si == null) si = createSecurityInfo(true);
        ((SecurityInfoImpl)si).addSecurityData(sd);
        return si;
    }
    
    /**
     * Look in cache for SecurityInfo matching one of the SecurityCodes and CodeTypes stored in sdi.
     * If found, copy sdi into it, otherwise copy sdi into a newly created SecurityInfo.
     */
    public synchronized void copyCachedSecurityInfoFrom(SecurityInfo sdi)
    {
        SecurityInfo si = null;
        // Stops at the first code type whose code value hits the cache, in the order sdi
        // enumerates its code types.
        for(Enumeration it = sdi.getSecurityCodeTypes(); it.hasMoreElements() && si == null;)
        {
            String secuCodeType = (String) it.nextElement();
            si = lookupCache(sdi.getSecurityCodeValue(secuCodeType), secuCodeType);
        }

        // With no hit, sdi is copied into a fresh instance; either way nothing is returned to the
        // caller.
        if(si == null)
            si = createSecurityInfo(true);
        ((SecurityInfoImpl)si).copyFrom(sdi);
    }


    /** put SecurityInfo object in the cache*/
    public void putSecurityInfo(String securityCode, String codeType, SecurityInfo si)
    {
        cache.cache(getKey(securityCode, codeType), si);
    }
    
    static protected String getKey(String securityCode, String codeType)
    {
        // The leading "" turns a null code into the text "null": code "ABC" with type "T1" gives
        // "ABC|T1", and a null code with "T1" gives "null|T1".
        return ""+securityCode+"|"+codeType;
    }

	/**
     * Return SecurityInfo corresponding to SecurityData.
     * If SecurityData is null then null is returned.
     * If no cached SecurityInfo matches the requested level, it is fetched
     * by getSecurityInfoImpl, which is implemented differently by different versions of this class.
	 *                  
	 * @param sd the security data
	 * @return the security information object
     */
   	public SecurityInfo getSecurityInfo(ISecurityData sd, int logLevel)
    {
        if(sd == null) return null;
        
        // Runs before lookupCache, which reads sd's code and code type to build the key.
        sd.checkAndGuessType();
        
        SecurityInfo res = lookupCache(sd);
        // A cached entry is used only if it matches the requested level; a miss or a level
        // mismatch goes to the subclass.
        if(res == null || !res.isLevelMatch(logLevel))
        {
            res = getSecurityInfoImpl(sd, logLevel);
        }
        return res;
    }

    /**
     * Fetch the security info that is not available in the cache
     * 
     * @param sd the security data
     * @return the security info object
     */
    protected abstract SecurityInfo getSecurityInfoImpl(ISecurityData sd, int logLevel);
  
    /**
     * Protected so a subclass can supply its own registration; the dispatcher only calls
     * register().
     */
    protected Registration createRegistration(ISecurityData sd, ISecurityInfoCallback cb, int logLevel)
    {
        return new SingleSecurityInfoRegistration(sd, cb, logLevel);
    }

    protected Registration createRegistration(Collection sdc, Collection scc, int logLevel)
    {
        return new MultiSecurityInfoRegistration(sdc, scc, logLevel);
    }

    /** 
    * Request security info. The security info is asynchronously delivered to cb. 
    */
    public void requestSecurityInfo(ISecurityData sd, ISecurityInfoCallback cb, int logLevel)
    {
        // The callback runs later on a processor thread; the dispatcher must already have been
        // built by setSecurityInfoProccesorMode.
        dispatcher.dispatch(createRegistration(sd, cb, logLevel));
    }

    /** synchronously get list of SecurityInfo objects 
     * @param sdList the security data list
     * @param logLevel the requested level
     */
    public Hashtable getSecurityInfos(Collection<ISecurityData> sdList, int logLevel)
    {
        // Results are keyed by the code from field 56, not by the cache key.
        Hashtable result = new Hashtable(sdList.size());
        Collection unresolvedSDL = new LinkedList();
        for(Iterator it = sdList.iterator(); it.hasNext();)
        {
            ISecurityData sd = (ISecurityData) it.next();
            String sCode = sd.getValue(56);
            // Fields 56 and 57 supply the code and code type used for the cache key.
            String sType = sd.getValue(57);
            // A missing type is guessed from the code so the key still has a type part.
            if(sType == null)
                sType = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(sCode);
            SecurityInfo si = lookupCache(sCode, sType);
            if(si != null && si.isLevelMatch(logLevel))
                result.put(sCode, si);
            else
                unresolvedSDL.add(sd);
        }
        
        // The subclass is called for any non-empty input, even when every item was resolved here
        // and unresolvedSDL is empty.
        if(sdList.size()>0) getSecurityInfosImpl(result, unresolvedSDL, logLevel);
        return result;
    }
    
    
    protected abstract void getSecurityInfosImpl(Hashtable resultMap, Collection unresolvedSDList, int logLevel);
    
    /**
     * The unit of work the dispatcher queues; register() performs the lookup and delivers the
     * result.
     */
    private interface Registration
    {
        void register();
    }
    
    /**
     * Wrapper for a MultiProcessor or a QueueProcessor
     */
    private class RegistrationDispatcher
    {
        //Mode to be used: MULTI, otherwise a single queue
    	private String mode = null;    	  	
    	  
    	/**
    	 * Exactly one of the two processors is non-null, matching mode.
    	 */
    	private SingleQueueProcessor singleProcessor = null;
    	private MultiQueueProcessor multiProcessor = null; 
     	  
    	/** 
    	 * Creates a new Dispatcher according to the MODE
    	 */
    	public RegistrationDispatcher(String mode) {
    		this.mode = mode;
			// Any mode other than exactly "MULTI", including null, selects the single queue.
			if ("MULTI".equals(mode)) {
				multiProcessor = new MultiQueueProcessor();
			} else {
				singleProcessor = new SingleQueueProcessor();
				// Only the single processor is started in this constructor; the multi processor
				// gets no start call here.
				singleProcessor.start();
    		}    		
    	}
    		
        /**
         * Re-checks mode on each call so the job reaches the one processor that was built.
         */
        public void dispatch(Object job)
        {
        	if ("MULTI".equals(mode)) {
     			multiProcessor.execute(job);
    		} else {
    			// Adds the job to the FIFO queue that the single processor drains.
    			singleProcessor.getQueue().arrive(job);
    		}  
    	}
               
        private class SingleQueueProcessor extends QueueProcessor
        {
            SingleQueueProcessor()
            {
                super(new FifoQueue());
            }

            public void process(Object job)
            {
                // only registrations are processed
                if(job instanceof Registration)
                {
                    ((Registration)job).register();
                }
            }
        }
          
        private class MultiQueueProcessor extends MultiProcessor
        {
        	MultiQueueProcessor()
            {
                // All MULTI_PROCESSOR_COUNT workers share the one FIFO queue set below.
                super(MULTI_PROCESSOR_COUNT);
                FifoQueue queue = new FifoQueue();
                super.setQueue(queue);
            }

        	public void process(Object job)
            {
                // only registrations are processed
                if(job instanceof Registration)
                {
                    ((Registration)job).register();
                }
            }        
        }
    }
    
    protected class SingleSecurityInfoRegistration implements Registration
    {
        ISecurityData sd;
        ISecurityInfoCallback cb;
        int logLevel;
        SingleSecurityInfoRegistration(ISecurityData sd, ISecurityInfoCallback cb, int logLevel)
        {
            this.sd = sd;
            this.cb = cb;
            this.logLevel = logLevel;
        }
        
        public void register()
        {
            // A null sd yields null here, and that null is passed to the callback.
            SecurityInfo si = getSecurityInfo(sd, logLevel);
            cb.securityInfoReceived(si);
        }
    }

    
    protected class MultiSecurityInfoRegistration implements Registration
    {
        Collection sdl = null;
        Collection sdEl = null;
        Collection scc = null;
        int logLevel;
        MultiSecurityInfoRegistration(Collection sdl, Collection scc, int logLevel)
        {
            this.sdl = sdl;
            this.scc = scc;
            this.logLevel = logLevel;
        }
        
        public void register()
        {
            Hashtable hh = getSecurityInfos(sdl, logLevel);
            // Callbacks are paired with securities by position, so scc must hold at least as many
            // elements as sdl, or next() throws.
            Iterator iit=scc.iterator();
            for(Iterator it = sdl.iterator(); it.hasNext();)
            {
                ISecurityData sdd = (ISecurityData) it.next();
                ISecurityInfoCallback cb = (ISecurityInfoCallback) iit.next();
                // A security with no entry in hh is answered with null.
                cb.securityInfoReceived((SecurityInfo)hh.get(sdd.getSecurityCode()));
            }
        }
    }
    
    /**
     * Always returns a new, empty Vector.
     */
    public Vector getIssuers()
    {
        return new Vector();
    }
  
    public String toString()
    {
        StringBuffer symbolList = new StringBuffer("SecurityInfoManager:\n");
        String key;
        // Reads every key in the cache; entries are appended with no separator between them.
        for(Enumeration it=cache.getKeys(); it.hasMoreElements();)
        {
            key = (String)it.nextElement();
            symbolList.append(key).append("=").append(cache.get(key));
        }
        return symbolList.toString();
    }

    public void requestSecurityInfos(Collection sdc, Collection scc, int logLevel) {
    	// With 65 items, the loop dispatches batches of 30 and 30, and the rest of 5 goes out
    	// after it.
    	if(sdc.size()>=BATCH_SIZE) {
    		Collection sdcSplited = new ArrayList();
    		Collection sccSplited = new ArrayList();
    		Object[] sdcArray = sdc.toArray();
    		// scc is indexed by sdc's positions, so it needs at least as many elements as sdc.
    		Object[] sccArray = scc.toArray();
    		
    		for (int i = 0; i < sdcArray.length; i++) {
    			sdcSplited.add(sdcArray[i]);
    			sccSplited.add(sccArray[i]);
    			if((i+1) % BATCH_SIZE == 0) {
    				dispatcher.dispatch(createRegistration(sdcSplited,sccSplited, logLevel));
    				// Fresh lists are needed because the queued registration keeps references to
    				// the lists just dispatched.
    				sdcSplited = new ArrayList();
    				sccSplited = new ArrayList();
				}
    		}
    		
    		//Dispatching the last partition of the sdcArray
    		if(sdcArray.length > 0 && sccArray.length > 0)
    			dispatcher.dispatch(createRegistration(sdcSplited,sccSplited, logLevel));
    	} else {
    		dispatcher.dispatch(createRegistration(sdc,scc, logLevel));
    	}
    }
    
    /**
     * Factory methods that build the business-model data objects for callers of this service.
     */
    public ISecurityData createSecurityData(CSObjectsSet cso)
    {
        return new SecurityData(cso);
    }
    public ISecurityData createSecurityData()
    {
        return new SecurityData();
    }
    public ISecurityData createSecurityData(CSValue code, CSValue codeType, CSValue exchange2)
    {
        return new SecurityData(code, codeType, exchange2);
    }    
    public ISecurityData createSecurityData(String code, String codeType, String exchange2)
    {
    	return new SecurityData(code, codeType, exchange2);
    }
    
    public ISecurityDataWithExchange createSecurityDataWithExchange(ISecurityData sd, CSValue exchange) 
    {
    	return new SecurityDataWithExchange(sd, exchange);
    }
    
    public SecurityInfo createSecurityInfo(boolean withCalendar)
    {
        return new SecurityInfoImpl(withCalendar);
    }
    
    /**
     * Uses the cache only at level 16; otherwise builds a one-entry request keyed by the code and
     * runs it synchronously.
     */
    public SecurityInfo getSecurityClass(ISecurityData sd)
    {
        sd.checkAndGuessType();
        SecurityInfo si = lookupCache(sd.getSecurityCode(), sd.getSecurityCodeType());
        if(si != null && si.isLevelMatch(16)) return si;
        try
		{
            // Code types for which isPropriarityCodeType is true get null without any request
            // being sent.
            if(OSGiServices.get(ATCodeTypes.class).isPropriarityCodeType(sd.getSecurityCodeType())) {
            	return null;
            }
            HashMap sdl = new HashMap();
            sdl.put(sd.getSecurityCode(), sd);
            ISecurityDataRequest request = OSGiServices.get(IRequestFactory.class).createSecurityDataRequest(sdl, 16, null);
            request.execute();
            // The result map is keyed by security code, matching the key used in sdl above.
            return (SecurityInfo)request.getResult().get(sd.getSecurityCode());
		}
		catch (Exception e)
		{
			// Any failure in building or running the request prints its stack trace and falls
			// through to return null.
			e.printStackTrace();
		}
		return null;
    }

}
