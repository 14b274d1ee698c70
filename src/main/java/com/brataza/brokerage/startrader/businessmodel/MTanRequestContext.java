/*
 * Counts down the remaining mobile TAN requests from 4; each decrease lowers it by one with no
 * lower bound.
 */
package com.brataza.brokerage.startrader.businessmodel;

/**
 * <b>Aktueller mTan-Request-Context</b>
 */
public class MTanRequestContext {

	int requestNumber = 4;

	public MTanRequestContext() {
		super();
	}

	public void decreaseMTanRequestNumber() {
		requestNumber--;
	}

	public int getMTanRequestNumber() {
		return requestNumber;
	}


}
