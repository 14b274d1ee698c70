/*
 * Keeps the display values of one alert entry in a fifteen-slot array addressed by the IAlertEntry
 * index constants, except the security code, which is read from the quote key. Each instance
 * starts with its configuration and remove values set from "1"; setInactive replaces both with the
 * values for "0", and securityInfoReceived fills the name and mnemonic slots from a SecurityInfo.
 */
package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEntry;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSAlertEntryConfiguration;
import com.brataza.service.clientcore.csvalues.ICSAlertEntryRemove;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonic;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonicUS;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public class AlertEntry implements IAlertEntry {

	protected Object[] attributes = new Object[15];
  protected IQuoteKey quoteKey = null;
  protected boolean isIndexSecurityType;
  protected int alertSource;

  { // initialize the alert configuration as active
    try {
      // Runs before any constructor body, so every entry starts active; if the factory fails, the
      // trace is printed and the slot stays null.
      attributes[CONFIGURATION] = OSGiServices.get(ICSValueFactory.class).get(ICSAlertEntryConfiguration.class, "1");
      attributes[ALERT_REMOVE] = OSGiServices.get(ICSValueFactory.class).get(ICSAlertEntryRemove.class, "1");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public AlertEntry() {
  }

  public int getAlertSource() {
    return alertSource;
  }

	public Object[] getAttributes() {
		return attributes;
	}
  /**
   * Return the quote key of the alert entry.
   * It contains the security code and the stock exchange.
   */
  public IQuoteKey getQuoteKey() {
    return quoteKey;
  }

  public boolean isIndexSecurityType() {
    return isIndexSecurityType;
  }

	public Object getValue(int index) {
		try {
		  switch (index) {
        // The security code comes from the quote key, not the array; a null key, or an index
        // outside 0 to 14, throws inside the try and ends up returning null.
        case SECURITY_CODE:	return quoteKey.getLocalizedSecurityCode();
      	default: return attributes[index];
		  }
		} catch (Exception e) {
	  }
    return null;
	}

	/**
   * Marks this entry as inactive.
   */
  protected void setInactive() {
    try {
	    // Both values are replaced together so that configuration and remove stay in step.
	    attributes[CONFIGURATION] = OSGiServices.get(ICSValueFactory.class).get(ICSAlertEntryConfiguration.class, "0");
      attributes[ALERT_REMOVE] = OSGiServices.get(ICSValueFactory.class).get(ICSAlertEntryRemove.class, "0");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }  

	public void securityInfoReceived(SecurityInfo securityInfo) {

    try {
      // Each value sits in its own try block, so a failure in one leaves that slot unchanged and
      // still lets the others be filled.
      attributes[SECURITY_NAME] = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class, securityInfo.get(19).getSystemValue());
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      attributes[MNEMONIC] = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityMnemonic.class, securityInfo.getSecurityCode("SYMBOL").getSystemValue());
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      attributes[MNEMONIC_US] = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityMnemonicUS.class, securityInfo.getSecurityCode("MNEMONIC_US").getSystemValue());
    } catch (Exception e) {
      e.printStackTrace();
    }

	}

  public void remove() {
  }

}
