/*
 * Stores realtime authorization and quote availability codes as plain ints on one lazily created
 * shared instance, together with a flag for a warning dialog. Callers reach the data through
 * getInstance and read or change it with the getters and setters; nothing here checks the int
 * values.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

public class CentralRegistrationInformationDE {

	private int realtimeAuthorization;
	private int realtimeQuoteAvailability;
	/**
	 * Static and starting true, so setting it through any instance changes it for all instances.
	 */
	private static boolean displayWarningDialog = true;

	private static CentralRegistrationInformationDE instance = null;

	/**
	 * Creates the object on the first call and returns that same object afterwards; its ints start
	 * at 0.
	 */
	public static CentralRegistrationInformationDE getInstance() {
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

	public boolean getDisplayWarningDialog() {
		return displayWarningDialog;
	}

	public void setDisplayWarningDialog(boolean displayWarningDialog) {
		CentralRegistrationInformationDE.displayWarningDialog = displayWarningDialog;
	}
}
