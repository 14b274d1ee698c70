/*
 * Supplies the depot information URL from the session's URL set to the account-based browser flow
 * of FTActionDE, using the parent's no-argument setup.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.lib.osgi.utilities.OSGiServices;

public class FTDepotinformationActionDE extends FTActionDE implements Images {
  
  
  public FTDepotinformationActionDE() {
    super();
  }
  
  
  /** {@inheritDoc} */
  protected String getURL() {
    return OSGiServices.get(SessionDE.class).getURLs().getFtDepotInfo();
  }
}
