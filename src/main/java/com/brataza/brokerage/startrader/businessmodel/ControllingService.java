/*
 * Declares no methods and serves only as a type.
 */
package com.brataza.brokerage.startrader.businessmodel;

public interface ControllingService {
}
