/*
 * Action whose URL is the ML subscription page from the session and whose icons follow an enabled
 * flag set through setStatus.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.lib.osgi.utilities.OSGiServices;

public class MLOrderexecutionActionDE extends BaseMonaLisaActionDE  {
  
  protected boolean enabled=false;
  
  public MLOrderexecutionActionDE() {
    super("MailOrderexecution");
  }
  
  
  /** {@inheritDoc} */
  protected String getUrl() {
    return OSGiServices.get(SessionDE.class).getURLs().getMlSubscription();
  }
  
  /**
   * Loads icons only on a change. From false, setStatus(true) loads "MailOrderexecutionA";
   * repeating true does nothing; false restores "MailOrderexecution".
   */
  public void setStatus(boolean status){
	  if(status == this.enabled) return;
	  
	  this.enabled=status;
	  
	  if(this.enabled){
		  this.loadIcons("MailOrderexecutionA");
	  }else{
		  this.loadIcons("MailOrderexecution");
	  }
	  
  }
}
