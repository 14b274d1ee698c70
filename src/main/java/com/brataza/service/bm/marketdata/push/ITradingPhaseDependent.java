package com.brataza.service.bm.marketdata.push;

import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

/**
 * Phases are ints 0 to 3, with 0 meaning normal trading. Per their docs, most TPD getters return
 * null when the cache lacks the value, so check results before use. Last price, volume and
 * indicative price come as PushCSValue; bid, ask and their sizes come as the wider ICSValue.
 */
public interface ITradingPhaseDependent
{
    /**
     * Constants defining the trading phases
     */
    /** The state that normal trading ongoing */
    public static final int TRADING_PHASE_NORMAL = 0;
    /** The state that indicative trading ongoing */
    public static final int TRADING_PHASE_INDICATIVE = 1; 
    /** The state that best bid ask trading ongoing */
    public static final int TRADING_PHASE_BEST_BID_ASK = 2;
    /** The state that auction no indicative trading ongoing */
    public static final int TRADING_PHASE_AUCTION_NO_IND = 3; 
    
    /**
     * Wrapper for the TPD fields.
     * @return last price value or null is not available in the cache.
     */
    public PushCSValue getTPDLastPrice();

    /**
     * Wrapper for the TPD fields.
     * @return volume value or null is not available in the cache.
     */
    public PushCSValue getTPDVolume();
    
    /**
     * Time of the last price, returned as PushCSValue like getTPDLastPrice.
     */
    public PushCSValue getTPDLastTime();

    /**
     * Reads a TPD field by int index; this interface does not define which index means which
     * field.
     */
    public ICSValue getTPDValueByIndex(int index);

    /**
     * Wrapper for the TPD fields.
     * @return the trading phase at the moment
     */
    public int getTradingPhase();    
    
    /**
     * Wrapper for the TPD fields.
     * True if VOLA or CALL phase
     */
    public boolean isVolaOrCallPhase();
    
    /**
     * Wrapper for the TPD fields.
     * @return true if posttrade phase.
     */
    public boolean isPosttradePhase();
    
    /**
     * Wrapper for the TPD fields.
     * @return true if pretrade phase.
     */
    public boolean isPretradePhase();

    /**
     * Wrapper for the TPD fields.
     * @return true if start phase.
     */
    public boolean isStartPhase();

    /**
     * Wrapper for the TPD fields.
     * @return true if end phase.
     */
    public boolean isEndPhase();    
    
    /**
	 * Wrapper for the TPD fields.
	 * 
	 * @return true <=> automatic auction trading phase.
	 */

	public boolean isAuctionPhase();
	
	/**
	 * Wrapper for the TPD fields.
	 * 
	 * @return the indicative price. 
	 */
	public PushCSValue getIndicativePrice();

    /** Calculates if trading phase is start, pretrade, posttrade or end
     * @return true if start, pretrade, posttrade or end trading phase.
     */
    public boolean isStartPretradePosttradeEndPhase();

    
    /**
     * Wrapper for the TPD fields.
     * @return ask value or null is not available in the cache.
     */
    public ICSValue getTPDAsk();
    
    /**
     * Wrapper for the TPD fields.
     * @return bid value or null is not available in the cache.
     */
    public ICSValue getTPDBid();

    /**
     * Wrapper for the TPD fields.
     * @return ask size value or null is not available in the cache.
     */
	public ICSValue getTPDAskSize();

	/**
	 * Wrapper for the TPD fields.
	 * @return bid size value or null is not available in the cache.
	 */
	public ICSValue getTPDBidSize();
}
