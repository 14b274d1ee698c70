/*
 * Supplies the order change/cancel URL from the session to the account-based browser flow of
 * FTActionDE, using the parent's no-argument setup.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.lib.osgi.utilities.OSGiServices;

public class FTOrderChangeCancelActionDE extends FTActionDE implements Images {
  
  
  public FTOrderChangeCancelActionDE() {
    super();
  }
  
  
  /** {@inheritDoc} */
  protected String getURL() {
    return OSGiServices.get(SessionDE.class).getURLs().getFtOrderChangeCancel();
  }
}
