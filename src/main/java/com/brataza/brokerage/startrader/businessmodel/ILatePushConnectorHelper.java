package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.com.fepush.IFEPushListener;

/**
 * 
 * If a request for a IFrontEndPushManager is issued before StarTrader created it, this function is used to
 * tell StarTrader which push listener has to be registered, set-up etc.
 * 
 */
public interface ILatePushConnectorHelper {
  
  /**
   * Registers the listener with the push manager at once if it is ready; otherwise the listener is
   * queued until then.
   */
  public void connectToPush(Integer streamId, IFEPushListener listener);
  
  
}
