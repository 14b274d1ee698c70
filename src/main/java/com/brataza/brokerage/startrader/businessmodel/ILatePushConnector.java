package com.brataza.brokerage.startrader.businessmodel;

/**
 * 
 * This is just a marker interface, provided by {@link LatePushConnector}.
 * 
 */

public interface ILatePushConnector { 
  
}
