package com.brataza.brokerage.startrader.businessmodel;

/**
 * <b>Ermoeglicht das Abfragen der aktuellen MobileTan-Request-Data</b>
 */
public interface MobileTanRequestDataSource {

	/**
	 * Returns the current mTAN request data as an untyped object.
	 */
	Object getMobileTanRequestData();
	
}
