package com.brataza.brokerage.startrader.businessmodel.securityInfo.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.IRequestFactory;
import com.brataza.brokerage.startrader.businessmodel.requests.ISecurityDataRequest;
import com.brataza.brokerage.startrader.businessmodel.securityInfo.SecurityInfoManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.util.ClassifiedException;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * German variant of the manager: it builds SecurityInfoImplDE objects and sends proprietary code
 * types to the push session manager instead of a server request.
 */
public class SecurityInfoManagerDE extends SecurityInfoManager {

	/**
	 * Get the SecurityInfo object for the security specified by securityCode and
	 * securityCodeType. Securities with a proprietary code type are taken from the
	 * push session manager.
	 * 
	 * @param	sd The security data object
	 * @param	level
	 *            The requested information level
	 * @return SecurityInfo or null if the request failed.
	 */
	protected SecurityInfo getSecurityInfoImpl(ISecurityData sd, int level) {
		SecurityInfo retInfo = null;
		
		// This runs before the cache lookup because the lookup is keyed on both code and code
		// type.
		sd.checkAndGuessType();
		
        // 1st check cache
		retInfo = lookupCache(sd.getSecurityCode(), sd.getSecurityCodeType());
        // A cached entry counts only if it covers the requested level; otherwise the info is
        // fetched again.
        if (retInfo != null && retInfo.isLevelMatch(level))
        	return retInfo;
        
        // otherwise
        
        // if the security has a proprietary code type, we have to handle it our own
		if (OSGiServices.get(ATCodeTypes.class).isPropriarityCodeType(sd.getSecurityCodeType())){
			IPushSessionManager sessionMgr = OSGiServices.get(IPushSessionManager.class);
			// Proprietary code types never reach the server request below.
			return sessionMgr.getSecurityInfo(sd, level);			
		}
		
		// otherwise
        // if cache is empty or level was not filled, do server request
		Hashtable tmp=null;
		try {
			HashMap h = new HashMap();
			h.put(sd.getSecurityCode(), sd);
			ISecurityDataRequest request = OSGiServices.get(IRequestFactory.class).createSecurityDataRequest(h, level, null);
            request.execute();
			tmp = request.getResult();
            // The result table is keyed by security code, the same key put into h.
            retInfo = (SecurityInfo) tmp.get(sd.getSecurityCode());
			
            // if we're in session mode, then use the info from our session object
            if (OSGiServices.get(IPushSessionManager.class).isSessionCreated()){
            	// In session mode, the session's info replaces the server result even when it is
            	// null, although the server request has already run.
            	retInfo = OSGiServices.get(IPushSessionManager.class).getSecurityInfo(sd, level);
            	
            	// if level bit 1 was requested, mark the mnemonic as cached
            	if ((level & 1) == 1 && retInfo != null)
            		retInfo.markMnemonicAsCached();
            }
            
			return retInfo;
		} catch (ClassifiedException ce) {
			// Request failures are reported only as a null return.
			return null;
		}
	}
	
	/**
	 * Method to get SecurityInfos for a collection of securities specified by ISecurityDatas.
	 * The push session manager is taken into account for retrieving securities with a proprietary security code type.
	 * 
	 * @param	result	The resulting Hashtable
	 * @param	sd		Collection of ISecurityData's
	 * @param	infoLevel	Requested info level
	 */
	protected void getSecurityInfosImpl(Hashtable result, Collection sd, int infoLevel) {
		
		// Null or empty input leaves result untouched.
		if (sd == null || sd.size() == 0) return;
		
		// first create two sublists of network or session secs that need other handling
		Collection nSecs = new LinkedList();
		Collection pSecs = new LinkedList();
		Iterator itr = sd.iterator();
		ISecurityData secData;
		String secCode;
		String secCodeType;
		SecurityInfo info;
		
		while (itr.hasNext()){
			secData = (ISecurityData)itr.next();
			secCode = secData.getSecurityCode();
			secCodeType = secData.getSecurityCodeType();
			
			// guess sec code type if not set already
			if (secCodeType == null || secCodeType.equals("")) secCodeType = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(secCode);

			// A security whose type is still null after guessing is dropped and gets no entry in
			// result.
			if (secCodeType != null){
				info = lookupCache(secCode, secCodeType);
				// if we could get a cache hit, then use it, otherwise put the security in one of the lists for further processing
				if (info != null && info.isLevelMatch(infoLevel))
					result.put(secCode, info);
				else if (OSGiServices.get(ATCodeTypes.class).isPropriarityCodeType(secCodeType))
					pSecs.add(secData);
				else
					nSecs.add(secData);
			}
		}
			
			// at this point, we have the cache hits and two lists of secs which need server requests or
			// session modes

			if (nSecs.size() > 0) {
				// request infos from network server AND from session
				Hashtable tmp = null;
				try {
					HashMap h = new HashMap();
					Iterator itr2 = nSecs.iterator();
					ISecurityData isd;
					while (itr2.hasNext()) {
						isd = (ISecurityData) itr2.next();
						// The guess above only sorted the security into a list; the object itself
						// is checked here before it goes into the request.
						isd.checkAndGuessType();
						// Securities sharing a code collapse into one map entry, and the last one
						// wins.
						h.put(isd.getSecurityCode(), isd);
					}
					ISecurityDataRequest request = OSGiServices.get(IRequestFactory.class).createSecurityDataRequest(h, infoLevel, null);
					request.execute();
					tmp = request.getResult();
					// The session is asked for the whole input collection sd, not only nSecs, so
					// cache hits may be replaced too.
					if (OSGiServices.get(IPushSessionManager.class).isSessionCreated()) {
						OSGiServices.get(IPushSessionManager.class).getSecurityInfos(result, sd);
					}

					// put all NetworkServer Results into result
					for (Enumeration e = tmp.keys(); e.hasMoreElements();) {
				Object o = e.nextElement();
				// Server results are put after the session results and overwrite any entry with
				// the same code.
				result.put(o, tmp.get(o));
			}
				} catch (ClassifiedException ce) {
						// getSecurityInfosImpl() doesn't throw an exception
						ce.printStackTrace();
						if (OSGiServices.get(IPushSessionManager.class).isSessionCreated()) {
							OSGiServices.get(IPushSessionManager.class).getSecurityInfos(result, sd);
						}
				}
			}
			// get all session secs					
			if (pSecs.size() > 0) {
				// get pushmgr and extract the infos from there:
				OSGiServices.get(IPushSessionManager.class).getSecurityInfos(result, pSecs);
		}
	}
	
	/**
	 * Factory hook, so the base class creates DE instances.
	 */
	public SecurityInfo createSecurityInfo(boolean computedCached) {
		return new SecurityInfoImplDE(computedCached);
	}
	
	
	
}
