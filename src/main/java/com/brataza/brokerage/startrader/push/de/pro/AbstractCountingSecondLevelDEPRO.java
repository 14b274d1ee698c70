/*
 * Base for second-level counting that only holds collaborators and results. These are the buy and
 * sell extra-row lists, first- and second-level market data, the first-level buy and sell
 * counters, and bid and ask rows, each set and read through plain accessors. Its builders make
 * rows from an order's own count and limit, or copy an existing row.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderModelDEPRO;

import java.util.AbstractList;

public abstract class AbstractCountingSecondLevelDEPRO extends AbstractCountingDEPRO {

	/**
	 * The setters store the given lists as they are, so rows that are added later go into the
	 * caller's list.
	 */
	protected AbstractList<CountingResultSetDEPRO> otherLimitsBuy = null;
	protected AbstractList<CountingResultSetDEPRO> otherLimitsSell = null;

	/**
	 * These market data fields are only stored and returned in this class.
	 */
	protected IFirstLevel firstLevel = null;
	protected ISecondLevel secondLevel = null;

	/**
	 * These counters are only stored and returned in this class.
	 */
	protected CountingFirstLevelBuyDEPRO resultFirstLevelBuy = null;
	protected CountingFirstLevelSellDEPRO resultFirstLevelSell = null;

	protected CountingResultSetDEPRO resultSetBid = null;
	protected CountingResultSetDEPRO resultSetAsk = null;

	public AbstractList<CountingResultSetDEPRO> getOtherLimitsBuy() {
		return otherLimitsBuy;
	}

	public void setOtherLimitsBuy(
			AbstractList<CountingResultSetDEPRO> otherLimitsBuy) {
		this.otherLimitsBuy = otherLimitsBuy;
	}

	public AbstractList<CountingResultSetDEPRO> getOtherLimitsSell() {
		return otherLimitsSell;
	}

	public void setOtherLimitsSell(
			AbstractList<CountingResultSetDEPRO> otherLimitsSell) {
		this.otherLimitsSell = otherLimitsSell;
	}

	public IFirstLevel getFirstLevel() {
		return firstLevel;
	}

	public void setFirstLevel(IFirstLevel firstLevel) {
		this.firstLevel = firstLevel;
	}

	public ISecondLevel getSecondLevel() {
		return secondLevel;
	}

	public void setSecondLevel(ISecondLevel secondLevel) {
		this.secondLevel = secondLevel;
	}

	public CountingFirstLevelBuyDEPRO getResultFirstLevelBuy() {
		return resultFirstLevelBuy;
	}

	public void setResultFirstLevelBuy(
			CountingFirstLevelBuyDEPRO resultFirstLevelBuy) {
		this.resultFirstLevelBuy = resultFirstLevelBuy;
	}

	public CountingFirstLevelSellDEPRO getResultFirstLevelSell() {
		return resultFirstLevelSell;
	}

	public void setResultFirstLevelSell(
			CountingFirstLevelSellDEPRO resultFirstLevelSell) {
		this.resultFirstLevelSell = resultFirstLevelSell;
	}

	public void setResultSetBid(CountingResultSetDEPRO resultSetBid) {
		this.resultSetBid = resultSetBid;
	}

	public CountingResultSetDEPRO getResultSetBid() {
		return resultSetBid;
	}

	public void setResultSetAsk(CountingResultSetDEPRO resultSetAsk) {
		this.resultSetAsk = resultSetAsk;
	}

	public CountingResultSetDEPRO getResultSetAsk() {
		return resultSetAsk;
	}

	/**
	 * Unlike the first-level builder of the same name, the count is the order's own count object
	 * and the limit is the order's own limit. sp must be non-null.
	 */
	protected CountingResultSetDEPRO createCountingResultSetEqualsOrder(
			ICountingOwnOrderModelDEPRO sp, IBigDecCSValue oCSVolume,
			boolean bid) {
		IBigDecCSValue oCSCount = sp.getCount();
		IBigDecCSValue oCSValueBid = bid ? getEmptyBid(sp.getCsvLimit()
				.toDouble()) : getEmptyAsk(sp.getCsvLimit().toDouble());
		return new CountingResultSetDEPRO(oCSCount, oCSValueBid, oCSVolume,
				getOrderState(sp));
	}

	/**
	 * sp and its count must be non-null, and a zero count gives a null count cell.
	 */
	protected CountingResultSetDEPRO createResultSetLimitOrder(
			ICountingOwnOrderModelDEPRO sp, double limit, boolean bid) {
		IBigDecCSValue oCSCount = getCountCSValue(sp.getCount().toDouble());
		IBigDecCSValue oCSValueLimit = bid ? getEmptyBid(limit)
				: getEmptyAsk(limit);
		return new CountingResultSetDEPRO(oCSCount, oCSValueLimit, null,
				getOrderState(sp));
	}

	/**
	 * Builds a new row that shares the count, limit and volume objects of the given row and copies
	 * its state.
	 */
	protected CountingResultSetDEPRO createResultSetFromResultSet(
			CountingResultSetDEPRO result) {
		IBigDecCSValue oCSCount2 = result.getCSValueCount();
		ICSValue oCSVolumeLimit2 = result.getCSValueLimit();
		IBigDecCSValue oCSVolumeVolume2 = result.getCSValueVolume();
		int oState = result.getOrderState();
		return new CountingResultSetDEPRO(oCSCount2, oCSVolumeLimit2,
				oCSVolumeVolume2, oState);
	}

	/**
	 * list must be non-null.
	 */
	protected void addCountingResultSetFromResultSet(
			CountingResultSetDEPRO result,
			AbstractList<CountingResultSetDEPRO> list) {
		list.add(createResultSetFromResultSet(result));
	}

	/**
	 * Builds the same row as addOtherLimits in the first-level base, but adds it to the list
	 * passed in.
	 */
	protected void addToResultSet(boolean bid,
			AbstractList<CountingResultSetDEPRO> list,
			ICountingOwnOrderModelDEPRO sp) {
		IBigDecCSValue cs = sp.getCount();
		IBigDecCSValue oCSValueLimit = bid ? getEmptyBid(sp.getCsvLimit()
				.toDouble()) : getEmptyAsk(sp.getCsvLimit().toDouble());
		list.add(new CountingResultSetDEPRO(cs, oCSValueLimit, null,
				getOrderState(sp)));

	}
}
