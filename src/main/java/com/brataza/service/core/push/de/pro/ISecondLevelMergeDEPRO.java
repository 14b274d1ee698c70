package com.brataza.service.core.push.de.pro;

import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.push.ISecondLevelMerge;

/**
 * The <code>ISecondLevelMergeDEPRO</code> contains additional values for a
 * second level merge of Deutsche B\u00f6rse for professional customers.
 */

public interface ISecondLevelMergeDEPRO extends ISecondLevelMerge {

	/**
	 * Separate bid and ask results per price point.
	 */
	public ICountingResultSetDEPRO getSecondLevelResultSetBid(int pricePoint);

	public ICountingResultSetDEPRO getSecondLevelResultSetAsk(int pricePoint);

	/**
	 * Value lookup by price point, then by array position.
	 */
	public ICSValue getSecondLevelMergeValue(int pricePoint, int arrayPosition);

}
