/*
 * Orders news entries by the system value of their title id, sorting entries whose value is null
 * before all others.
 */
package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.service.bm.marketdata.news.INewsEntry;
import com.brataza.service.clientcore.csvalues.ICSTitleId;

import java.util.Comparator;

public class CNIDComparator implements Comparator<INewsEntry> {

	@Override
	public int compare(INewsEntry arg0, INewsEntry arg1) {
		String firstString = arg0.get(ICSTitleId.class).getSystemValue();
		String secondString = arg1.get(ICSTitleId.class).getSystemValue();
        
        if(secondString == null && firstString != null)
        	return 1;
        if(firstString == null && secondString != null)
        	return -1;
        
        // Reached only when both values are null, which count as equal, or both are non-null, so
        // compareTo never gets a null argument.
        return firstString == null ? 0 : firstString.compareTo(secondString);

	}
}
