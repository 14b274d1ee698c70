/*
 * Builds the buy-side main row and extra rows by comparing own orders with a trade price. The
 * first limit order's limit is used as the high limit. Own limits above the price produce a limit
 * row, own market orders replace the main row with a market row, and an order whose limit equals
 * the price is reported when no own limit is above it. The phase method ignores the price and uses
 * only the first market and limit orders.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderModelDEPRO;

public class CountingFirstLevelBuyDEPRO extends
		AbstractCountingFirstLevelDEPRO {

	/**
	 * The last order whose limit equals high is returned. Limits strictly between low and high
	 * become other-limit rows, in list order.
	 */
	private CountingOwnOrderModelDEPRO findBuyLimitOrder(double high, double low) {
		CountingOwnOrderModelDEPRO found = null;
		for (int i = 0; i < limitOrders.size(); i++) {
			CountingOwnOrderModelDEPRO sp = (CountingOwnOrderModelDEPRO) limitOrders
					.get(i);
			if (sp.hasLimit()) {
				double comparedLimit = sp.getCsvLimit().toDouble();
				if (comparedLimit == high) {
					found = sp;
				} else if (comparedLimit < high && comparedLimit > low) {
					addOtherLimits(sp, true);
				}
			}
		}
		return found;
	}

	public CountingResultSetDEPRO getResultSet(ICSValue original,
			IBigDecCSValue oCSVolume) {
		// Marks a normal, non-phase computation and drops the extra rows from the previous call.
		inPhase = false;
		resultSetOtherLimits.clear();
		CountingResultSetDEPRO result = null;
		double high = getOrderHighLimit();
		double orgin = getValueFrom(original);
		// A high of 0 means there are no limit orders. For example, with high 10.2, price 10.0 and
		// limits [10.2, 10.1, 9.9], the 10.2 order is found, 10.1 becomes an extra row and 9.9 is
		// skipped. The result is the 10.2 row with extra rows [10.1, price].
		if (high > 0 && high > orgin) {
			CountingOwnOrderModelDEPRO sp = findBuyLimitOrder(high, orgin);
			CountingResultSetDEPRO initial = createCountingResultSetLimitOrder(
					sp, high, true);
			// With market orders present, the limit row goes to the front of the extra rows and
			// the market row below becomes the result.
			if (!hasMarketOrders()) {
				result = initial;
				addOriginalEntry(original, oCSVolume);
			} else {
				resultSetOtherLimits.insertElementAt(initial, 0);
			}
		} else if (!hasMarketOrders()) {
			ICountingOwnOrderModelDEPRO sp = countEuqalLimit(orgin);
			double count = sp == null ? 0 : sp.getCount().toDouble();
			// No matching order, or one with a zero count, gives null with no extra rows.
			if (count == 0) {
				return null;
			}
			result = createCountingResultSetEqualsOrder(sp, count, original,
					oCSVolume, true);
		}
		// Called again here, so the market-order baseline is updated once more. In this branch the
		// price row is appended and the market row replaces any earlier result.
		if (hasMarketOrders()) {
			addOriginalEntry(original, oCSVolume);
			result = createCountingResultSetMarketOrder(countMarketOrders(),
					true);
		}
		if (result == null) {
			resultSetOtherLimits.clear();
		}
		return result;
	}

	/**
	 * Marks the phase computation, in which the trade price plays no part.
	 */
	public CountingResultSetDEPRO getResultSetInStartPrePosttradeEndPhase() {
		inPhase = true;
		resultSetOtherLimits.clear();
		CountingResultSetDEPRO result = null;
		// The market row becomes the result and the first limit order, if any, becomes the only
		// extra row. Without market orders the first limit order is the result, and with no orders
		// at all the result is null.
		if (hasMarketOrders()) {
			if (marketOrders != null) {
				result = createCountingResultSetMarketOrder(
						countMarketOrders(), true);
				if (limitOrders != null && limitOrders.size() > 0) {
					CountingOwnOrderModelDEPRO sp = (CountingOwnOrderModelDEPRO) limitOrders.get(0);
					resultSetOtherLimits
							.add(createCountingResultSetLimitOrder(sp, sp
									.getCsvLimit().toDouble(), true));
				}
			}
		} else {
			if (limitOrders != null && limitOrders.size() > 0) {
				CountingOwnOrderModelDEPRO sp = (CountingOwnOrderModelDEPRO) limitOrders.get(0);
				result = createCountingResultSetLimitOrder(sp, sp.getCsvLimit()
						.toDouble(), true);
			}
		}
		return result;
	}

}
