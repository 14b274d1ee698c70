/*
 * Base for the buy and sell first-level counters. It adds a phase flag, a remembered market-order
 * count for spotting changes between calls, and builders for market-order, limit-order and
 * equal-price result rows. The builders put a wrapped count, a limit cell, an optional volume and
 * the order state into each row.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderModelDEPRO;

public abstract class AbstractCountingFirstLevelDEPRO extends
		AbstractCountingDEPRO {

	/**
	 * Per instance, so each buy and sell instance keeps its own baseline.
	 */
	protected int marketLastSize = 0;

	/**
	 * The buy subclass sets this to true in its phase method and to false in getResultSet.
	 */
	protected boolean inPhase = false;

	public boolean inPhase() {
		return inPhase;
	}

	/**
	 * It checks list but then reads marketOrders, which relies on setCountingList having cached
	 * both from the same non-null list.
	 */
	public ICountingOwnOrderModelDEPRO countMarketOrders() {
		if (list == null) {
			return null;
		}
		if (!marketOrders.isEmpty()) {
			return marketOrders.get(0);
		}
		return null;
	}

	/**
	 * Side effect: it stores the current size as the baseline that the next wasLastOrderMarket
	 * call compares against.
	 */
	public boolean hasMarketOrders() {
		if (list == null) {
			return false;
		}
		marketLastSize = marketOrders.size();
		return marketOrders.size() > 0;
	}

	/**
	 * Returns true only when the market-order count differs from the baseline, and then moves the
	 * baseline to the new count. For example, with baseline 1 and size 2 it returns true; a later
	 * call at size 2 returns false. marketOrders must already be set.
	 */
	public boolean wasLastOrderMarket() {
		int size = marketOrders.size();
		if (marketLastSize == 0 && size == 0) {
			return false;
		}
		if (marketLastSize == size) {
			return false;
		}
		marketLastSize = size;
		return true;
	}

	/**
	 * Adds the trade-price row, with only a limit and a volume, to the extra rows.
	 */
	protected void addOriginalEntry(ICSValue limit, IBigDecCSValue volume) {
		CountingResultSetDEPRO oPair = new CountingResultSetDEPRO();
		oPair.setCSValueLimit(limit);
		oPair.setCSValueVolume(volume);
		resultSetOtherLimits.add(oPair);
	}

	/**
	 * Uses the order's count object as it is, without rewrapping it, and wraps its limit as a
	 * dummy bid or ask.
	 */
	protected void addOtherLimits(ICountingOwnOrderModelDEPRO sp, boolean bid) {
		IBigDecCSValue cs = sp.getCount();
		double limit = sp.getCsvLimit().toDouble();
		IBigDecCSValue oCSValueLimit = bid ? getEmptyBid(limit)
				: getEmptyAsk(limit);
		resultSetOtherLimits.add(new CountingResultSetDEPRO(cs, oCSValueLimit,
				null, getOrderState(sp)));
	}

	/**
	 * sp may be null, which gives a null count cell and state -1. The limit cell is the "M"
	 * placeholder string.
	 */
	protected CountingResultSetDEPRO createCountingResultSetMarketOrder(
			ICountingOwnOrderModelDEPRO sp, boolean bid) {
		IBigDecCSValue oCSCount = null;
		IBigDecCSValue cs = sp == null ? null : sp.getCount();
		if (cs != null) {
			oCSCount = getCountCSValue(cs.toDouble());
		}
		IStringCSValue oCSValueLimit = bid ? getMarketBidCSValue()
				: getMarketAskCSValue();
		return new CountingResultSetDEPRO(oCSCount, oCSValueLimit, null,
				getOrderState(sp));
	}

	/**
	 * A zero count becomes a null cell through getCountCSValue, and the given limit, not the
	 * order's own limit, is wrapped.
	 */
	protected CountingResultSetDEPRO createCountingResultSetLimitOrder(
			ICountingOwnOrderModelDEPRO sp, double limit, boolean bid) {
		IBigDecCSValue oCSCount = null;
		IBigDecCSValue cs = sp == null ? null : sp.getCount();
		if (cs != null) {
			oCSCount = getCountCSValue(cs.toDouble());
		}
		IBigDecCSValue oCSValueLimit = bid ? getEmptyBid(limit)
				: getEmptyAsk(limit);
		return new CountingResultSetDEPRO(oCSCount, oCSValueLimit, null,
				getOrderState(sp));
	}

	/**
	 * The limit is taken from the given price value, so a price that cannot be parsed gives a row
	 * with limit 0. The volume is passed through.
	 */
	protected CountingResultSetDEPRO createCountingResultSetEqualsOrder(
			ICountingOwnOrderModelDEPRO sp, double count, ICSValue limit,
			IBigDecCSValue volume, boolean bid) {
		IBigDecCSValue oCSCount = getCountCSValue(count);
		double oCSValueLimit = getValueFrom(limit);
		IBigDecCSValue eCSValueBid = bid ? getEmptyBid(oCSValueLimit)
				: getEmptyAsk(oCSValueLimit);
		return new CountingResultSetDEPRO(oCSCount, eCSValueBid, volume,
				getOrderState(sp));
	}

}
