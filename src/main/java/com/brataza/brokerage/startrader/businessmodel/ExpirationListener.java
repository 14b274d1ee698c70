package com.brataza.brokerage.startrader.businessmodel;

/**
 * Listener class to notify a request about request expiration.
 */
public interface ExpirationListener {
  /**
   * Called when a request should be expired
   * @param success - the expiration result
   */
  public void expired(int success);
}
