package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.util.ClassResolver;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class abstracts the getter methods to the value stores for the first push level.
 * For specific implementations getters from this class might be redefined for some value.
 */
public abstract class AbstractFirstLevel
   implements IFirstLevel {

   /**
    * The modification specific factory to get the push value objects.
    */
   ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);

   /**
    * The bid value buffer object.
    */
   protected PushCSValue bid = null;

   /**
    * The bid volume value buffer object.
    */
   protected PushCSValue bidVolume = null;

   /**
    * The buy or bid time value buffer object.
    */
   protected PushCSValue bidTime = null;

   /**
    * The ask value buffer object.
    */
   protected PushCSValue ask = null;

   /**
    * The ask volume value buffer object.
    */
   protected PushCSValue askVolume = null;

   /**
    * The sell or ask time value buffer object.
    */
   protected PushCSValue askTime = null;

   /**
    * The name of the security.
    */
   protected ICSSecurityName shareName = null;

   /**
    * The ISIN object of the object.
    */
   protected CSValue isin = null;

   /**
    * The last quote value buffer object.
    */
   protected PushCSValue lastQuote = null;

   /**
    * The last quote time value buffer object.
    */
   protected PushCSValue lastTime = null;

   /**
    * The today volume value buffer object.
    */
   protected PushCSValue todayVolume = null;

   /**
    * The percentage change from the last quote of the previous day.
    */
   protected PushCSValue relativeDiff = null;

   /**
    * The price change compared to the last quote of the last month end.
    */
   protected PushCSValue relativeDiffMonth = null;

   /**
    * The price change compared to the last quote of the last year end.
    */
   protected PushCSValue relativeDiffYear = null;

   /**
    * The last volume value buffer object.
    */
   protected PushCSValue lastVolume = null;

   /**
    * The previous day quote value buffer object.
    */
   protected PushCSValue prevPrice = null;

   /**
    * The open value buffer object.
    */
   protected PushCSValue openPrice = null;

   /**
    * The last adendum value buffer object.
    */
   protected PushCSValue lastAddendum = null;

   /**
    * The high value buffer object.
    */
   protected PushCSValue highPrice = null;

   /**
    * The low value buffer object.
    */
   protected PushCSValue lowPrice = null;

   /**
    * The previous date value buffer object.
    */
   protected PushCSValue datePrev = null;

   /**
    * The today date value buffer object.
    */
   protected PushCSValue dateToday = null;

   /**
    * The absolute change from the last quote of the previous day.
    */
   protected PushCSValue absDiff = null;

   /**
    * The today number of trades value buffer object.
    */
   protected PushCSValue todayNumTrades = null;

   /**
    * The id of the security type.
    */
   protected PushCSValue idSecurityType = null;

   /**
    * The pushed value of the stock exchange id.
    */
   protected PushCSValue pushedStockExchange = null;

   /**
    * The weekly high value buffer object.
    */
   protected PushCSValue weekHighPrice = null;

   /**
    * The date value buffer object of the weekly high.
    */
   protected PushCSValue dateWeekHigh = null;

   /**
    * The weekly low value buffer object.
    */
   protected PushCSValue weekLowPrice = null;

   /**
    * The date value buffer object of the weekly low.
    */
   protected PushCSValue dateWeekLow = null;

   /**
    * The monthly high value buffer object.
    */
   protected PushCSValue monthHighPrice = null;

   /**
    * The date value buffer object of the monthly high.
    */
   protected PushCSValue dateMonthHigh = null;

   /**
    * The monthly low value buffer object.
    */
   protected PushCSValue monthLowPrice = null;

   /**
    * The date value buffer object of the monthly low.
    */
   protected PushCSValue dateMonthLow = null;

   /**
    * The yearly high value buffer object.
    */
   protected PushCSValue yearHighPrice = null;

   /**
    * The date value buffer object of the yearly high.
    */
   protected PushCSValue dateYearHigh = null;

   /**
    * The yearly low value buffer object.
    */
   protected PushCSValue yearLowPrice = null;

   /**
    * The date value buffer object of the yearly low.
    */
   protected PushCSValue dateYearLow = null;

   /**
    * The today money value buffer object.
    */
   protected PushCSValue todayMoney = null;

   /**
    * The performance percentage value buffer object.
    */
   protected PushCSValue performancePercentage = null;

   /**
    * The currency value buffer object.
    */
   protected PushCSValue currency = null;

   /**
    * The state value buffer object.
    */
   protected PushCSValue state = null;

   /**
    * The quality id value buffer object.
    */
   protected PushCSValue idQuality = null;

   /**
    * The plus minus status id value buffer object.
    */
   protected PushCSValue plusMinusStatus = null;

   /**
    * The trading phase id value buffer object.
    */
   protected PushCSValue tradingPhase = null;

   /**
    * The indicative price value buffer object.
    */
   protected PushCSValue indicativePrice = null;

   /**
    * The latest time of indicative price.
    */
   protected PushCSValue indicativePriceTime;

   /**
    * The potential volume value buffer for trading phase detection.
    */
   protected PushCSValue potentialVolume = null;

   /**
    * The cached volume value buffer for trading phase detection.
    */
   protected PushCSValue prevalenceCachedVolume = null;

   /**
    * The prevelance volume value buffer for trading phase detection.
    */
   protected PushCSValue prevalenceVolume = null;

   /**
    * The auction bid value for trading phase detection.
    */
   protected PushCSValue auctionBid = null;

   /**
    * The auction bid size value for trading phase detection.
    */
   protected PushCSValue auctionBidSize = null;

   /**
    * The auction ask value for trading phase detection.
    */
   protected PushCSValue auctionAsk = null;

   /**
    * The auction ask size value for trading phase detection.
    */
   protected PushCSValue auctionAskSize = null;

   /**
    * The null value for null ask price value for trading phase detection.
    */
   public final PushCSValue nullValueAsk = valueFactory.getPushCSValueObject(152);

   /**
    * The null value for null bid price value for trading phase detection.
    */
   public final PushCSValue nullValueBid = valueFactory.getPushCSValueObject(150);

   /**
    * The null value for null ask price volume value for trading phase detection.
    */
   public final PushCSValue nullValueAskSize = valueFactory.getPushCSValueObject(153);

   /**
    * The null value for null bid price volume value for trading phase detection.
    */
   public final PushCSValue nullValueBidSize = valueFactory.getPushCSValueObject(151);

   /**
    * The null value for null price value for trading phase detection.
    */
   public final PushCSValue nullValuePrice = valueFactory.getPushCSValueObject(154);

   /**
    * The null value for null volume value for trading phase detection.
    */
   public final PushCSValue nullValueVolume = valueFactory.getPushCSValueObject(155);

   /** Value store for instrument suspended. */
   protected PushCSValue isSuspended = null;
   /** Value store for upper price range. */
   protected PushCSValue highThreshold = null;
   /** Value store for lower price range. */
   protected PushCSValue lowThreshold = null;
   /** Value store for suspension end. */
   protected PushCSValue timeEndSuspension = null;

   /**
    * The absolute difference between the indicative price compared to the
    * last quote value buffer object.
    */
   protected PushCSValue indicativePriceAbsDiff = null;
   /**
    * The relative difference between the indicative price compared to the
    * last quote value buffer object.
    */
   protected PushCSValue indicativePriceRelDiff = null;

   /** The Mnemonic. */
   protected CSValue mnemonic = null;
   /** The MnemonicUS. */
   protected CSValue mnemonicUS = null;

   /** The PriceUnit. */
   protected CSValue priceUnit = null;

   /** The shortable flag. */
   protected CSValue shortable = null;

   /** The volume addendum: Buy, Sell. */
   protected PushCSValue prevalenceVolumeAddendum;

   /**
    * Flag that has set in case of fundamental data is created for this instance.
    */
   protected boolean has2ndLevel = false;

   /**
    * Returns the trade phase dependent value for a first level quote value field index.
    * Fields without a trade phase dependent value are taken from {@link #getValueByIndex(int)}.
    * @param index the index of the field
    * @return the value object or <code>null</code> if not set or defined
    */
   public ICSValue getTPDValueByIndex(int index) {
      // Only fields 1, 2, 3, 4, 6, 7 and 10 have a trade phase dependent value. The alias indices
      // 64 to 67 fall through to getValueByIndex and return the raw bid and ask objects.
      switch (index) {
      case 1:
         return getTPDBid();
      case 2:
         return getTPDBidSize();
      case 3:
         return getTPDAsk();
      case 4:
         return getTPDAskSize();
      case 6:
         return getTPDLastPrice();
      case 7:
         return getTPDLastTime();
      case 10:
         // In getValueByIndex index 10 is the last volume, so here it gives the phase dependent
         // form of that same field.
         return getTPDVolume();
      default:
         return getValueByIndex(index);
      }
   }

   /**
    * Returns the value for a first level quote value field index. Decides which implementation
    * of the getter is used depending on the field.
    * @param index the index of the field
    * @return the value object or <code>null</code> if not set or defined
    */
   @Override
   public ICSValue getValueByIndex(int index) {

      // Indices 64 to 67 are aliases that return the same objects as indices 1 to 4.
      switch (index) {
      case 1:
      case 66:
         return getBid();
      case 2:
      case 64:
         return getBidVolume();
      case 3:
      case 67:
         return getAsk();
      case 4:
      case 65:
         return getAskVolume();
      case 5:
         return getShareName();
      case 6:
         return getLastQuote();
      case 7:
         return getLastTime();
      case 8:
         return getTodayVolume();
      case 9:
         return getRelativeDiff();
      case 10:
         return getLastVolume();
      case 11:
         return getPrevPrice();
      case 12:
         return getAbsDiff();
      case 13:
         return getDatePrev();
      case 14:
         return getDateToday();
      case 15:
         return getHighPrice();
      case 16:
         return getLastAddendum();
      case 17:
         return getLowPrice();
      case 18:
         return getOpenPrice();
      case 19:
         return getTodayNumTrades();
      case 20:
         return getIdSecurityType();
      case 21:
         return getFirstLevelOnvistaErrors();
      case 22:
         // The quote key is fetched twice, and a null key gives null instead of an exception.
         return getQuoteKey() == null ? null : getQuoteKey().getLocalizedSecurityCode();
      case 23:
         return getQuoteKey() == null ? null : getQuoteKey().getStockExchange();
      case 24:
         return getWeekHighPrice();
      case 25:
         return getDateWeekHigh();
      case 26:
         return getWeekLowPrice();
      case 27:
         return getDateWeekLow();
      case 28:
         return getMonthHighPrice();
      case 29:
         return getDateMonthHigh();
      case 30:
         return getMonthLowPrice();
      case 31:
         return getDateMonthLow();
      case 32:
         return getYearHighPrice();
      case 33:
         return getDateYearHigh();
      case 34:
         return getYearLowPrice();
      case 35:
         return getDateYearLow();
      case 36:
         return getTodayMoney();
      case 37:
         return getCurrency();
      case 38:
         return getState();
      case 40:
         return getBidTime();
      case 41:
         return getAskTime();
      case 42:
         return getPushedStockExchange();
      case 43:
         // Fields 43 and 44 are returned straight from their buffers. Field 44 is the pushed
         // trading phase value, not the number computed by getTradingPhase.
         return plusMinusStatus;
      case 44:
         return tradingPhase;
      case 45:
         return getIndicativePrice();
      case 46:
         return potentialVolume;
      case 47:
         try {
            // Field 47 is a signed volume derived into prevalenceCachedVolume. For example, a
            // prevalence volume of 500 gives 500, or -500 when the addendum system value is "S". A
            // null prevalence volume object leaves the cached value unchanged.
            if (prevalenceVolume != null) {
               if (prevalenceVolume.isNull()) {
                  // A null prevalence value also sets the cached value to null.
                  prevalenceCachedVolume.setValue(null);
               } else {
                  double value = prevalenceVolume.toDouble();
                  if (prevalenceVolumeAddendum != null && !prevalenceVolumeAddendum.isNull()
                     && prevalenceVolumeAddendum.getSystemValue().equals("S")) {
                     value = -value;
                  }
                  prevalenceCachedVolume.setValue(value);
               }
            }
         } catch (Exception e) {
            // keep the cached value
         }
         // The same cached object is returned on every call and changed in place, so callers
         // holding it see later updates. After an exception in the block above it keeps its
         // previous value.
         return prevalenceCachedVolume;
      case 48:
         return getIsSuspended();
      case 49:
         return getLowThreshold();
      case 50:
         return getHighThreshold();
      case 51:
         return getTimeEndSuspension();
      case 52:
         return getMnemonic();
      case 53:
         return getMnemonicUS();
      case 54:
         return getUnitNote();
      case 55:
         return prevalenceVolumeAddendum;
      case 56:
         return indicativePriceTime;
      case 57:
         return auctionAsk;
      case 58:
         return auctionBid;
      case 59:
         return auctionAskSize;
      case 60:
         return auctionBidSize;
      case 61:
         return idQuality;
      case 62:
         return getShortable();
      case 63:
         return performancePercentage;
      case 70:
         return getRelativeDiffMonth();
      case 71:
         return getRelativeDiffYear();
      // Unlisted indices, such as 39, 68 and 69, return null.
      default:
         return null;
      }
   }

   /**
    * Returns the value object of the last bid price.
    * @return the price object or <code>null</code> if the bid price field is not in sync
    */
   @Override
   public PushCSValue getBid() {
      return bid;
   }

   /**
    * Returns the value object of the last bid volume.
    * @return the volume object or <code>null</code> if the bid volume field is not in sync
    */
   @Override
   public PushCSValue getBidVolume() {
      return bidVolume;
   }

   /**
    * Returns the value object of the last ask price.
    * @return the price object or <code>null</code> if the ask price field is not in sync
    */
   @Override
   public PushCSValue getAsk() {
      return ask;
   }

   /**
    * Returns the value object of the last ask volume.
    * @return the volume object or <code>null</code> if the ask volume field is not in sync
    */
   @Override
   public PushCSValue getAskVolume() {
      return askVolume;
   }

   /**
    * Returns the value object of the last ask time.
    * @return the time object or <code>null</code> if the ask time field is not in sync
    */
   @Override
   public PushCSValue getAskTime() {
      return askTime;
   }

   /**
    * Returns the value object of the last bid time.
    * @return the time object or <code>null</code> if the bid time field is not in sync
    */
   @Override
   public PushCSValue getBidTime() {
      return bidTime;
   }

   /**
    * Returns the name object of the security.
    * @return the name object or <code>null</code> if the name field is not set
    */
   @Override
   public ICSSecurityName getShareName() {
      return shareName;
   }

   /**
    * Returns the ISIN object of the security.
    * @return the isin object or <code>null</code> if the isin field is not set
    */
   @Override
   public CSValue getIsin() {
      return isin;
   }

   /**
    * Returns the phase of trade for current quote.
    * @return 0 outside a volatility or call phase, 1 if only the indicative price is available,
    *         2 if bid or ask is available, 3 otherwise
    */
   public int getTradingPhase() {
      // only a volatility or call phase with an indicative price time counts as trading phase
      if (this.isVolaOrCallPhase() && indicativePriceTime != null && !indicativePriceTime.isNull()) {

         // the last value counts as expired unless the last trade is later than the indicative price time
         boolean isLastValueExpired = true;

         // Without both a today date and a last time, the last value stays expired.
         if (dateToday != null && !dateToday.isNull() && lastTime != null && !lastTime.isNull()) {

            // now keeps the time of day of lastTime and gets the calendar date taken from
            // dateToday.
            GregorianCalendar now = lastTime.toDate();
            GregorianCalendar today = dateToday.toDate();
            now.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

            Date lastValueDate = now.getTime();
            Date indicativePriceDate = indicativePriceTime.toDate().getTime();

            // A last trade at the same instant as the indicative price time counts as expired, for
            // example when both are at 10:15:00.
            isLastValueExpired = (lastValueDate.getTime() <= indicativePriceDate.getTime());
         }

         // no bid and no ask: only the indicative price is shown
         if (isLastValueExpired && (bid == null || bid.isNull()) && (ask == null || ask.isNull())) {
            // Phase 1 needs an expired last value and neither a bid nor an ask, so only the
            // indicative price is shown.
            return 1;
         }
         // bid or ask available
         else if ((ask != null && !ask.isNull()) || (bid != null && !bid.isNull())) {
            // Phase 2 is reached whenever bid or ask holds a value, whether or not the last value
            // has expired.
            return 2;
         } else {
            // Phase 3 remains when the last value is still current and neither bid nor ask holds a
            // value.
            return 3;
         }
      }
      // Phase 0 also holds outside the PRO modification, because isVolaOrCallPhase is then false.
      return 0;
   }

   /**
    * Calculates the absolute difference between the indicative price an the last
    * quote value.
    * @return the calculated Object
    */
   public PushCSValue getTradePhaseQuoteAbsDifference() {
      // getIndicativePrice is non-null only in phase 1, so outside phase 1 this method returns
      // null.
      PushCSValue indicative = getIndicativePrice();
      if (indicative != null && indicativePriceAbsDiff != null) {
         try {
            // Example: an indicative price of 101.5 and a last price of 100 give 1.5 with trend 1.
            // A null last price object or any conversion failure is caught and gives null.
            double difference = indicative.toDouble() - getTPDLastPrice().toDouble();
            indicativePriceAbsDiff.setValue(difference);
            // The trend is -1, 0 or 1, following the sign of the difference.
            indicativePriceAbsDiff.setIncDecTrend(difference < 0 ? -1 : difference > 0 ? 1 : 0);
            return indicativePriceAbsDiff;
         } catch (Exception e) {
            return null;
         }
      }
      return null;
   }

   /**
    * Calculates the relative difference between the indicative price an the last
    * quote value.
    * @return the calculated Object
    */
   public PushCSValue getTradePhaseQuoteRelDifference() {
      // Like the absolute difference, this is computed only in phase 1 and returns null on any
      // failure.
      PushCSValue indicative = getIndicativePrice();
      if (indicative != null && indicativePriceRelDiff != null) {
         try {
            // Rounding to 3 fraction digits
            indicativePriceRelDiff.setValue(Math.round((100d / getTPDLastPrice().toDouble() * indicative.toDouble() - 100d) * 1000d) * 0.001d);
            // The trend follows the unrounded price difference, not the rounded percentage. For
            // example, a last price of 100000 and an indicative price of 100000.0001 give 0.0
            // percent with trend 1.
            double difference = indicative.toDouble() - getTPDLastPrice().toDouble();
            indicativePriceRelDiff.setIncDecTrend(difference < 0 ? -1 : difference > 0 ? 1 : 0);
            return indicativePriceRelDiff;
         } catch (Exception e) {
            return null;
         }
      }
      return null;
   }

   /**
    * Returns the value object of the last quote.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getLastQuote() {
      return lastQuote;
   }

   /**
    * Returns value of the last quote for the trade phase display.
    * @return PushCSValue
    */
   public PushCSValue getTPDLastPrice() {
      return lastQuote;
   }

   /**
    * Returns value of the ask quote. Displays the value corresponding to the trade phase
    * of the security.
    * @return PushCSValue
    */
   @Override
   public PushCSValue getTPDAsk() {
      // Phases 1 and 3 return the fixed null ask created with this object. Phase 2 copies ask into
      // auctionAsk, which must then be non-null, and phase 0 returns the raw ask.
      switch (getTradingPhase()) {
      case 1:
      case 3:
         return nullValueAsk;
      case 2:
         // The shared auctionAsk object is updated in place on each call, so a reference returned
         // earlier changes as well.
         auctionAsk.update(ask);
         return auctionAsk;
      default:
         // without detectable trade phase
         return ask;
      }

   }

   /**
    * Returns value of the bid quote. Displays the value corresponding to the trade phase
    * of the security.
    * @return PushCSValue
    */
   @Override
   public PushCSValue getTPDBid() {
      // The bid follows the same phase rules as getTPDAsk, using nullValueBid and auctionBid.
      switch (getTradingPhase()) {
      case 1:
      case 3:
         return nullValueBid;
      case 2:
         auctionBid.update(bid);
         return auctionBid;
      default:
         // without detectable trade phase
         return bid;
      }
   }

   /**
    * Returns value of the ask size. Displays the value corresponding to the trade phase
    * of the security.
    * @return PushCSValue
    */
   @Override
   public PushCSValue getTPDAskSize() {
      // The ask size follows the same phase rules, using nullValueAskSize and auctionAskSize,
      // which is updated in place.
      switch (getTradingPhase()) {
      case 1:
      case 3:
         return nullValueAskSize;
      case 2:
         auctionAskSize.update(askVolume);
         return auctionAskSize;
      default:
         // without detectable trade phase
         return askVolume;
      }
   }

   /**
    * Returns value of the bid size. Displays the value corresponding to the trade phase
    * of the security.
    * @return PushCSValue
    */
   @Override
   public PushCSValue getTPDBidSize() {
      // The bid size follows the same phase rules, using nullValueBidSize and auctionBidSize,
      // which is updated in place.
      switch (getTradingPhase()) {
      case 1:
      case 3:
         return nullValueBidSize;
      case 2:
         auctionBidSize.update(bidVolume);
         return auctionBidSize;
      default:
         // without detectable trade phase
         return bidVolume;
      }
   }

   /**
    * Returns time of the last quote. Displays the value corresponding to the trade phase
    * of the security. If only the indicative price is available its time is returned,
    * otherwise the regular last quote time.
    * @return PushCSValue
    */
   public PushCSValue getTPDLastTime() {
      // Only phase 1 shows the indicative price time. All other phases, including 0, use the last
      // time.
      switch (getTradingPhase()) {
      case 1:
         return indicativePriceTime;
      default:
         return lastTime;
      }
   }

   /**
    * Returns the value object of the last quote time.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getLastTime() {
      return lastTime;
   }

   /**
    * Returns the value object of the todays volume.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getTodayVolume() {
      return todayVolume;
   }

   /**
    * Returns the value object of the todays change in percent.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getRelativeDiff() {
      return relativeDiff;
   }

   /**
    * Returns the value object of the change as relation in percent between last quote and quote at last month end.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getRelativeDiffMonth() {
      return relativeDiffMonth;
   }

   /**
    * Returns the value object of the change as relation in percent between last quote and quote at last year end.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getRelativeDiffYear() {
      return relativeDiffYear;
   }

   /**
    * Returns the value object of the last volume.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getLastVolume() {
      return lastVolume;
   }

   /**
    * Returns value of the volume. Displays the value corresponding to the trade phase
    * of the security. If only the indicative price is available the potential volume is
    * returned.
    * @return PushCSValue
    */
   public PushCSValue getTPDVolume() {
      // Phase 1 shows the potential volume, phase 2 the fixed null volume, and phases 0 and 3 the
      // last volume.
      switch (getTradingPhase()) {
      case 1:
         return potentialVolume;
      case 2:
         return nullValueVolume;
      default:
         return lastVolume;
      }
   }

   /**
    * Returns the value object of the previous price.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getPrevPrice() {
      return prevPrice;
   }

   /**
    * Returns the value object of the absolute change between todays quote and quote at yesterday.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getAbsDiff() {
      return absDiff;
   }

   /**
    * Returns the value object of the previous day.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getDatePrev() {
      return datePrev;
   }

   /**
    * Returns the value object of the todays date.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getDateToday() {
      return dateToday;
   }

   /**
    * Returns the value object of the todays high.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getHighPrice() {
      return highPrice;
   }

   /**
    * Returns the value object of the last addendum.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getLastAddendum() {
      return lastAddendum;
   }

   /**
    * Returns the value object of the todays low.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getLowPrice() {
      return lowPrice;
   }

   /**
    * Returns the value object of todays open price.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getOpenPrice() {
      return openPrice;
   }

   /**
    * Returns the value object of todays number of trades.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getTodayNumTrades() {
      return todayNumTrades;
   }

   /**
    * Returns the value object of the last security type id.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getIdSecurityType() {
      return idSecurityType;
   }

   /**
    * Returns the value object of the weekly high.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getWeekHighPrice() {
      return weekHighPrice;
   }

   /**
    * Returns the value object of the date of the weekly high.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getDateWeekHigh() {
      return dateWeekHigh;
   }

   /**
    * Returns the value object of the weekly low.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getWeekLowPrice() {
      return weekLowPrice;
   }

   /**
    * Returns the value object of the date of the weekly low.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getDateWeekLow() {
      return dateWeekLow;
   }

   /**
    * Returns the value object of the monthly high.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getMonthHighPrice() {
      return monthHighPrice;
   }

   /**
    * Returns the value object of the date of the monthly high.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getDateMonthHigh() {
      return dateMonthHigh;
   }

   /**
    * Returns the value object of the monthly low.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getMonthLowPrice() {
      return monthLowPrice;
   }

   /**
    * Returns the value object of the date of the monthly low.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getDateMonthLow() {
      return dateMonthLow;
   }

   /**
    * Returns the value object of the yearly high.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getYearHighPrice() {
      return yearHighPrice;
   }

   /**
    * Returns the value object of the date of the yearly high.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getDateYearHigh() {
      return dateYearHigh;
   }

   /**
    * Returns the value object of the yearly low.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getYearLowPrice() {
      return yearLowPrice;
   }

   /**
    * Returns the value object of the date of the yearly low.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getDateYearLow() {
      return dateYearLow;
   }

   /**
    * Returns the value object of todays turnover.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getTodayMoney() {
      return todayMoney;
   }

   /**
    * Returns the value object of the current performance in percentage.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getPerformancePercentage() {
      return performancePercentage;
   }

   /**
    * Returns the value object of the places currency.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   @Override
   public PushCSValue getCurrency() {
      return currency;
   }

   /**
    * Returns the value object of the state.
    * @return the value object or <code>null</code> if the field is not in sync
    */
   public PushCSValue getState() {
      return this.state;
   }

   /**
    * Returns the suspension mode.
    * @return the suspension value object
    */
   @Override
   public PushCSValue getIsSuspended() {
      return this.isSuspended;
   }

   /**
    * Returns the lower threshold.
    * @return The low range.
    */
   @Override
   public PushCSValue getLowThreshold() {
      return this.lowThreshold;
   }

   /**
    * Returns the higher threshold.
    * @return The high range.
    */
   @Override
   public PushCSValue getHighThreshold() {
      return this.highThreshold;
   }

   /**
    * Returns the suspension end time.
    * @return End Time of Suspension
    */
   @Override
   public PushCSValue getTimeEndSuspension() {
      return this.timeEndSuspension;
   }

   /**
    * Return the mnemonic.
    * @return The mnemonic.
    */
   @Override
   public CSValue getMnemonic() {
      return mnemonic;
   }

   /**
    * Return the MnemonicUS.
    * @return The MnemonicUS.
    */
   @Override
   public CSValue getMnemonicUS() {
      return mnemonicUS;
   }

   /**
    * Return the PriceUnit.
    * @return The PriceUnit.
    */
   @Override
   public CSValue getUnitNote() {
      return priceUnit;
   }

   /**
    * Return the Shortable flag.
    * @return The Shortable flag.
    */
   @Override
   public CSValue getShortable() {
      return shortable;
   }

   /**
    * Return the maximum number of digits.
    * @return The maximum number of digits.
    */
   public int getMaxFractionDigits() {
      // Only the security type "CUR" uses the currency digit limit. A missing security type uses
      // the default.
      if (idSecurityType != null && "CUR".equals(idSecurityType.getSystemValue())) {
         return CURRENCY_MAX_FRACTION_DIGITS;
      } else {
         return DEFAULT_MAX_FRACTION_DIGITS;
      }
   }

   /**
    * Return the pushed StockExchange.
    * @return The pushed pushed StockExchange.
    */
   @Override
   public PushCSValue getPushedStockExchange() {
      return pushedStockExchange;
   }

   /**
    * Return the minimum number of digits.
    * @return The minimum number of digits.
    */
   public int getMinFractionDigits() {
      return DEFAULT_MIN_FRACTION_DIGITS;
   }

   /**
    * Returns if additonal fundamental data are created for this first level instance.
    * @return true in case of 2nd level. false otherwise.
    */
   @Override
   public boolean has2ndLevel() {
      return has2ndLevel;
   }

   /**
    * Return true if we currently have a volatility or call phase
    * @return True or false.
    */
   public boolean isVolaOrCallPhase() {
      // Trading phases are evaluated only in the PRO modification, and only the codes VOLA, OCALL,
      // ICALL and CCALL count here.
      return ClassResolver.isModification("PRO") && tradingPhase != null && !tradingPhase.isNull()
         && ("VOLA".equals(tradingPhase.getSystemValue()) || "OCALL".equals(tradingPhase.getSystemValue())
            || "ICALL".equals(tradingPhase.getSystemValue()) || "CCALL".equals(tradingPhase.getSystemValue()));
   }

   /**
    * Return true if we currently have a post trade phase
    * @return True or false.
    */
   public boolean isPosttradePhase() {
      return isPhase("POSTR");
   }

   /**
    * Return true if we currently have a pre trade phase
    * @return True or false.
    */
   public boolean isPretradePhase() {
      return isPhase("PRETR");
   }

   /**
    * Return true if we currently have a start of trade phase
    * @return True or false.
    */
   public boolean isStartPhase() {
      return isPhase("START");
   }

   /**
    * Return true if we currently have an end of trade phase
    * @return True or false.
    */
   public boolean isEndPhase() {
      return isPhase("ENDTR");
   }

   /**
    * Return true if we currently have an auction trade phase
    * @return True or false.
    */
   public boolean isAuctionPhase() {
      // Any nonzero result of getTradingPhase counts, so an auction phase also requires an
      // indicative price time.
      if (getTradingPhase() != 0) {
         return true;
      }
      return false;
   }

   /**
    * Returns the indicative price for the trade phase display
    * @return PushCSValue
    */
   @Override
   public PushCSValue getIndicativePrice() {
      // Outside phase 1 this returns null, which also makes field 45 and both trade phase
      // differences null.
      if (getTradingPhase() == 1) {
         return indicativePrice;
      } else {
         return null;
      }
   }

   /**
    * Return true if any start, pre, end or posttrade phase
    * @return True or false.
    */
   public boolean isStartPretradePosttradeEndPhase() {
      // Each of the four checks repeats the PRO modification test, so outside PRO this is always
      // false.
      if (isPosttradePhase() || isPretradePhase() || isStartPhase() || isEndPhase()) {
         return true;
      }
      return false;
   }

   /**
    * Returns true if quote is in the given phase
    * @param phase searched phase
    */
   protected boolean isPhase(String phase) {
      // Like isVolaOrCallPhase, this is false outside the PRO modification and when no trading
      // phase value is set.
      return ClassResolver.isModification("PRO") && tradingPhase != null && !tradingPhase.isNull()
         && tradingPhase.getSystemValue().equals(phase);
   }

   /**
    * Removes the given receiver of first level push updates.
    * @param listener the listener to be removed
    */
   @Override
   public abstract void removeFirstLevelListener(IUpdateListener listener);

   /**
    * Returns the error code object if any errors occurred for the quote.
    * @return the error code object
    */
   public abstract ICSQuoteKeyError getFirstLevelOnvistaErrors();

   /**
    * Returns the quote key object for this first level entry.
    * @return the key object
    */
   public abstract IQuoteKey getQuoteKey();

}
