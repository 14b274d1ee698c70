package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderModelDEPRO;

public class CountingFirstLevelSellDEPRO extends
		AbstractCountingFirstLevelDEPRO {

	/**
	 * The parameters are (low, high), the reverse order of the buy side.
	 */
	private ICountingOwnOrderModelDEPRO findSellLimitOrder(double low,
			double high) {
		ICountingOwnOrderModelDEPRO found = null;
		for (int i = 0; i < limitOrders.size(); i++) {
			ICountingOwnOrderModelDEPRO sp = limitOrders.get(i);
			if (sp.hasLimit()) {
				double comparedLimit = sp.getCsvLimit().toDouble();
				if (comparedLimit == low) {
					found = sp;
				} else if (comparedLimit > low && comparedLimit < high) {
					addOtherLimits(sp, false);
				}
			}
		}
		return found;
	}

	public CountingResultSetDEPRO getResultSet(ICSValue oCSTrade,
			IBigDecCSValue oCSVolume) {
		inPhase = false;
		resultSetOtherLimits.clear();
		CountingResultSetDEPRO result = null;
		double low = getOrderLowLimit();
		double orgin = getValueFrom(oCSTrade);
		// An orgin of 0 means there is no trade price, so the own lowest limit is shown. No
		// intermediates are then collected, because no limit can be both above low and below 0.
		if (low > 0 && (low < orgin || orgin == 0)) {
			// For example, with low 9.8, trade 10.0 and own limits 9.8 and 9.9, the result is the
			// 9.8 row and the other limits are [9.9, original].
			ICountingOwnOrderModelDEPRO sp = findSellLimitOrder(low, orgin);
			CountingResultSetDEPRO initial = createCountingResultSetLimitOrder(
					sp, low, false);
			if (!hasMarketOrders()) {
				result = initial;
				addOriginalEntry(oCSTrade, oCSVolume);
			} else {
				resultSetOtherLimits.insertElementAt(initial, 0);
			}
		} else if (!hasMarketOrders()) {
			ICountingOwnOrderModelDEPRO sp = countEuqalLimit(orgin);
			double count = sp == null ? 0 : sp.getCount().toDouble();
			if (count == 0) {
				return null;
			}
			result = createCountingResultSetEqualsOrder(sp, count, oCSTrade,
					oCSVolume, false);
		}
		if (hasMarketOrders()) {
			addOriginalEntry(oCSTrade, oCSVolume);
			result = createCountingResultSetMarketOrder(countMarketOrders(),
					false);
		}
		// A null result leaves no leftover other-limit rows.
		if (result == null) {
			resultSetOtherLimits.clear();
		}
		return result;
	}

	/**
	 * No price comparison here. A market order wins, and the first limit order is then listed as
	 * an other limit.
	 */
	public CountingResultSetDEPRO getResultSetInStartPrePosttradeEndPhase() {
		inPhase = true;
		resultSetOtherLimits.clear();
		CountingResultSetDEPRO result = null;
		if (hasMarketOrders()) {
			if (marketOrders != null) {
				result = createCountingResultSetMarketOrder(
						countMarketOrders(), false);
				if (limitOrders != null && limitOrders.size() > 0) {
					CountingOwnOrderModelDEPRO sp = (CountingOwnOrderModelDEPRO) limitOrders.get(0);
					resultSetOtherLimits
							.add(createCountingResultSetLimitOrder(sp, sp
									.getCsvLimit().toDouble(), false));
				}
			}
		} else {
			if (limitOrders != null && limitOrders.size() > 0) {
				CountingOwnOrderModelDEPRO sp = (CountingOwnOrderModelDEPRO) limitOrders.get(0);
				result = createCountingResultSetLimitOrder(sp, sp.getCsvLimit()
						.toDouble(), false);
			}
		}
		return result;
	}
}
