package com.brataza.brokerage.startrader.businessmodel.de;

/**
 * This object holds data the user got from the central registration: the
 * realtime authorization and the realtime quote availability.
 */ 
@Deprecated
public class CentralRegistrationInformationDE {
	/**
	 * Both values are 0 until they are set.
	 */
	private int realtimeAuthorization;
	private int realtimeQuoteAvailability;
	/**
	 * true if this mechanism is enabled else false
	 */
	private static boolean enabled = true;
	// Singleton coding
	private static CentralRegistrationInformationDE instance = null;

	/**
	 * returns the only instance of this object
	 *
	 * @return the object
	 */
	public static CentralRegistrationInformationDE getInstance() {
		// Created on the first call. After that, every caller gets the same object, so values set
		// here are seen by all callers.
		if (instance == null) {
			instance = new CentralRegistrationInformationDE();
		}
		return instance;
	}

	public int getRealtimeAuthorization() {
		return realtimeAuthorization;
	}

	public void setRealtimeAuthorization(int realtimeAuthorization) {
		this.realtimeAuthorization = realtimeAuthorization;
	}

	public int getRealtimeQuoteAvailability() {
		return realtimeQuoteAvailability;
	}

	public void setRealtimeQuoteAvailability(int realtimeQuoteAvailability) {
		this.realtimeQuoteAvailability = realtimeQuoteAvailability;
	}
}
