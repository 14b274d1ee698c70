package com.brataza.mdal.config;

import java.util.Hashtable;

/**
 * Push rights of the current session, held in MdalConfig.
 */
public interface PushSessionConfiguration {
		
	/**
	 * getPushType returns one of these constants.
	 */
	public final static int PUSHED_ANY = 0;
	
	public final static int PUSHED_OTC_ONLY = 2;
	
	// is this user allowed to push ?
	public boolean isAuthorizedForPush();		
	
	public boolean hasPushProduct(String productId);
	
	// e.g. ONLY OTC
	public int getPushType();
	
	/**
	 * endzeit des Sessiontoken - Angabe unbedingt in Millisekunden angeben.
	 * @return Absolute Ablaufzeit in Millisekunden
	 */
	public long getExpiresTime();
	
	/**
	 * Werte, die aus dem Authorisierung zurückkommen und zum initialisieren des Push-Verbindung
	 * notwendig sind, Sollte optional sein.
	 */
	public Hashtable getHashtable();
	
}
