/*
 * One order message, adding nothing to CSObjectsSet.
 */
package com.brataza.brokerage.startrader.businessmodel;

public interface MessageEntry extends CSObjectsSet {
  
}
