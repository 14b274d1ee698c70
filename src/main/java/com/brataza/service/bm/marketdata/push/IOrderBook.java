/*
 * One order book level, read mostly as PushCSValue: bid and ask prices and volumes, cumulative
 * volumes, average prices, indicative price and trading phase. Participants and ask type are plain
 * CSValue. It can be copied from another IOrderBook and extends IndexGetter.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;


public interface IOrderBook extends IndexGetter {

	public PushCSValue getBidPrice();
	
	public PushCSValue getCumulativeAskVolume();
	
	public PushCSValue getCumulativeBidVolume();
	
	public PushCSValue getAverageBidPrice();
	
	public PushCSValue getAverageAskPrice();
	
	public PushCSValue getAskPrice();

	/**
	 * getAskType returns a plain CSValue while getBidType returns a PushCSValue, so the two sides
	 * are handled as different types.
	 */
	public CSValue getAskType();

	public PushCSValue getAskVolume();

	public PushCSValue getBidVolume();

	public CSValue getBidParticipants();

	public PushCSValue getBidType();

	/**
	 * The setters take plain values: an Integer bid type, a Double indicative price and a String
	 * trading phase.
	 */
	public void setBidType(Integer bidType);

	public CSValue getAskParticipants();

	public void copyFrom(IOrderBook order);

	public PushCSValue getIndicativePrice();

	public void setIndicativePrice(Double indicativePrice);

	public PushCSValue getTradingPhase();

	public void setTradingPhase(String tradingPhase);

}
