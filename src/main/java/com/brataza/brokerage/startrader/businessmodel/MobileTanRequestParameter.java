/*
 * Holds a request id fixed at construction and a replaceable data object.
 */
package com.brataza.brokerage.startrader.businessmodel;

/**
 * <b>Parameter fuer mTan-Request erstellen und abfragen</b>
 */
public class MobileTanRequestParameter {

	int requestId = -1;
	Object requestData = null;
	

	public MobileTanRequestParameter(int aRequestId) {
		super();
		requestId = aRequestId;
	}
	
	public int getRequestId() {
		return requestId;
	}
	

	public void setRequestData(Object aRequestData) {
		requestData = aRequestData;
	}

	public Object getRequestData() {
		return requestData;
	}
	
	/**
	 * Compares only request ids and ignores requestData; a null argument throws
	 * NullPointerException.
	 */
	public boolean isCompatibleWith(MobileTanRequestParameter aMobileTanRequestParameter) {
		return (requestId == aMobileTanRequestParameter.getRequestId());
	}

}
