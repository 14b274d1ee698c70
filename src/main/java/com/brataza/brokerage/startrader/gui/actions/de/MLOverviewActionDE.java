/*
 * Action whose URL is the ML overview page taken from the session's URL set.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.lib.osgi.utilities.OSGiServices;

public class MLOverviewActionDE extends BaseMonaLisaActionDE {
  
  
  public MLOverviewActionDE() {
    super("MLOverview");
  }
  
  
  /** {@inheritDoc} */
  protected String getUrl() {
    return OSGiServices.get(SessionDE.class).getURLs().getMlOverview();
  }
}
