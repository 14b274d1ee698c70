/*
 * Contract for one alert entry. It returns values by column number, can remove itself, and
 * receives SecurityInfo through the ISecurityInfoCallback it extends.
 */
package com.brataza.service.bm.marketdata.push.alerts;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;

public interface IAlertEntry extends ISecurityInfoCallback {

	Object getValue(int column);

	boolean isIndexSecurityType();
	
	void remove();

	int getAlertSource();

	IQuoteKey getQuoteKey();

	Object[] getAttributes();

	void securityInfoReceived(SecurityInfo info);

	/**
	 * Column numbers 0 to 14 for getValue. Several share names with IAlert's attribute IDs but not
	 * their numbers, such as LIMIT 4 here versus 3 there.
	 */
	public static final int TIME = 0;
	public static final int SECURITY_CODE = 1;
	public static final int STOCKEXCHANGE_ID = 2;
	public static final int SECURITY_NAME = 3;
	public static final int LIMIT = 4;
	public static final int ALERT_STATE = 5;
	public static final int TRIGGER = 6;
	public static final int ORDER_TYPE = 7;
	public static final int COMMENT = 8;
	public static final int CONFIGURATION = 9;
	public static final int ALERT_REMOVE = 10;
	public static final int DIRECTION = 11;
	public static final int ALERT_TYPE = 12;
	public static final int MNEMONIC = 13;
	public static final int MNEMONIC_US = 14;
	/**
	 * Alert type codes, with -1 meaning none; the int return type of getAlertSource fits these
	 * values.
	 */
	public static final int NO_ALERT_TYPE = -1;
	public static final int AT_ALERT_TYPE = 0;
	public static final int CHART_ALERT_TYPE = 1;
	
}
