/*
 * Returns the value for a given column index as an `ICSValue`.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

public interface IndexGetter {
	
	public ICSValue getValueByIndex(int column);

}
