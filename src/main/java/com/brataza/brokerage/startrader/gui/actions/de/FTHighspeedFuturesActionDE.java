/*
 * Supplies the highspeed futures URL from the session to the account-based browser flow of
 * FTActionDE.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.lib.osgi.utilities.OSGiServices;

public class FTHighspeedFuturesActionDE extends FTActionDE implements Images {
  
  
  public FTHighspeedFuturesActionDE() {
    super("FTHighspeedFutures");
  }
  
  
  /**
   * @param dummy not used.
   */
  public FTHighspeedFuturesActionDE(boolean dummy) {
    super();
  }
  
  
  /** {@inheritDoc} */
  protected String getURL() {
    return OSGiServices.get(SessionDE.class).getURLs().getFtHighspeedFutures();
  }
}
