package com.brataza.mdal.config;

import java.util.Hashtable;

/**
 * This class is a default implementation of the PushSessionConfiguration interface, and is used  
 * to obtain authorisation setting to allow the dal to get push-data
 * by default the value returned is totaly open.
 * Use the setHashtable method to fill the class.
 */
public class SimplePushSessionData implements PushSessionConfiguration {

	/**
	 * Null until setHashtable is called, so getHashtable may return null.
	 */
	private Hashtable hashtable = null;

	// is this user allowed to push ?
	public boolean isAuthorizedForPush() {
		// This default grants push for every user and product, with type PUSHED_ANY.
		return true;
	}
	
	public boolean hasPushProduct(String productId) {
		return true;
	}
    
	// e.g. ONLY OTC
    public int getPushType() {
    	return PUSHED_ANY;
	}
    
    public long getExpiresTime() {
    	// Returns 0 instead of an actual expiry time.
    	return 0;
	}
    	
    public Hashtable getHashtable() {
    	return hashtable;
    }

	public void setHashtable(Hashtable hashtable) {
		this.hashtable = hashtable;
	}
    
}
