/*
 * An observer that receives collections of updates and is identified by its list index string.
 */
package com.brataza.service.bm.marketdata.push;

import java.util.Collection;

public interface IndexManagerObserver {

	public void updateContent(Collection update);
	
	public String getListIndex();
}
