/*
 * Keeps the order book (second level) rows of one real-time quote container in step with pushed
 * market data objects. init calls the inherited init and then copies every order book row from a
 * full data object, while update applies only the rows named by the object's update events. Both
 * size the book from the subscription controller's level offset and level count, write prices,
 * volumes and participant counts into the inherited secondLevel array while holding the instance
 * lock, and finish with recalculateDevivativeValues. Row 1 also supplies the cumulative sizes and
 * average prices, and a changed price outside init sets the trend marker of that price and its
 * volume.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalUpdateEvent;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.IRealTimeData;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelPushData;
import com.brataza.service.bm.marketdata.push.ISubscriptionController;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

/**
 * Second level (order book) data of a real time quote container, filled and updated from
 * the pushed data objects.
 */
public class SecondLevelRealTimeContainer extends AbstractSecondLevel implements IRealTimeData,
		ISecondLevelPushData {
	/**
	 * Set once by the constructor; getQuoteKey, getSecondLevelOnvistaErrors and
	 * removeSecondLevelListener all go through it, so a null container makes getQuoteKey throw a
	 * NullPointerException.
	 */
	IRealTimeQuoteContainer quoteContainer = null;
	
	/**
	 * Trend value written into a level's price and volume whenever that level's price changes.
	 */
	public static final int PRICE_CHANGE_TREND=0;
	/**
	 * Shared placeholder built without an error container, so its getSecondLevelOnvistaErrors
	 * returns null.
	 */
	public static final DummySecondLevel SECOND_LEVEL_DUMMY = new DummySecondLevel(null);
	
	public SecondLevelRealTimeContainer(IRealTimeQuoteContainer quoteContainer) {
		this.quoteContainer = quoteContainer;
	}
	
	/**
	 * Get the quote container this second level belongs to.
	 * @return	The quote container
	 */
	@Override
	public IQuoteContainer getQuoteContainer() {
		return quoteContainer;
	}
	
	/**
	 * Initializes the second level container with the given data.
	 */
	@Override
	public void init(MdalDataObject baseObject) {
		super.init();
		// Passing true keeps the first fill from marking every level as changed.
		updateAll(baseObject, true);
	}
	
	/**
	 * Returns the quote key of the underlying quote container.
	 */
	@Override
	public IQuoteKey getQuoteKey() {
		return quoteContainer.getQuoteKey();
	}
	
	protected void updateAll(MdalDataObject baseObject, boolean init) {
		int rows = baseObject.getNumberOfRows();
		int secondLevelOffset = OSGiServices.get(ISubscriptionController.class).getLevelsOffset();
		// Example: 12 rows, offset 1 and 10 subscribed levels give min(11, 10) = 10 levels, while
		// 5 rows give 4. If rows do not exceed the offset the result is zero or negative and the
		// loop below never runs. Because the loop indexes secondLevel by i, the result must not
		// exceed that array's length.
		orderBookNum = Math.min(rows - secondLevelOffset, OSGiServices.get(ISubscriptionController.class).getLevels(getQuoteKey()));
		
		// update locks the same object, so a full refill and an incremental update never
		// interleave. The row and level counts above are read before the lock is taken.
		synchronized(this) {
			for(int i=0;i<orderBookNum;i++) {
				OrderBook secondLevel = this.secondLevel[i];
				// Data rows are 1-based and the first offset rows are skipped, so with offset 1
				// index 0 reads row 2.
				int row = i + secondLevelOffset + 1;
				
				// Row 1 reaches this block only when the offset is 0. A missing value is stored as
				// Integer.MIN_VALUE for sizes and NaN for prices.
				if (row == 1) {
					Double volume = baseObject.getFloatValue(row, "VOLUME_BID");
					if (volume != null) 
						setCumulativeBidSize(volume.intValue());
					else
						setCumulativeBidSize(Integer.MIN_VALUE);
					
					volume = baseObject.getFloatValue(row, "VOLUME_ASK");
					if (volume != null)
						setCumulativeAskSize(volume.intValue());
					else
						setCumulativeAskSize(Integer.MIN_VALUE);
					
					Double price = baseObject.getFloatValue(row, "ASK");
					if (price != null)
						setAverageAskPrice(price);
					else
						setAverageAskPrice(Double.NaN);
					
					price = baseObject.getFloatValue(row, "BID");
					if (price != null)
						setAverageBidPrice(price);
					else
						setAverageBidPrice(Double.NaN);
				}
				
				Integer i_askVolume = null;
				Integer i_bidVolume = null;
				Integer i_askParticipants = null;
				Integer i_bidParticipants = null;
				Double d_askPrice = null;
				Double d_bidPrice = null;
				
				// An Integer is taken as is. Any other Number is truncated by intValue, so 12.9
				// becomes 12, and a value that is not a Number leaves the volume null.
				Object o_askVolume = baseObject.getValue(row, "VOLUME_ASK");
				if (o_askVolume != null) {
					try {
						i_askVolume = (Integer)o_askVolume;
					} catch(ClassCastException cce) {
						try {
							i_askVolume = new Integer(((Number)o_askVolume).intValue());
						} catch(Exception cce2) {
							i_askVolume = null;
						}
					}
				}
				Object o_bidVolume = baseObject.getValue(row, "VOLUME_BID");
				if (o_bidVolume != null) {
					try {
						i_bidVolume = (Integer)o_bidVolume;
					} catch(ClassCastException cce) {
						try {
							i_bidVolume = new Integer(((Number)o_bidVolume).intValue());
						} catch(Exception cce2) {
							i_bidVolume = null;
						}
					}
				}
				Object o_askParticipants = baseObject.getValue(row, "NUMBER_ORDERS_ASK");
				if (o_askParticipants != null) {
					try {
						i_askParticipants = (Integer)o_askParticipants;
					} catch(ClassCastException cce) {
						try {
							i_askParticipants = new Integer(((Number)o_askParticipants).intValue());
						} catch(Exception cce2) {
							i_askParticipants = null;
						}
					}
				}
				// Set on every pass, so a missing count overwrites an earlier one with null.
				secondLevel.setAskParticipants(i_askParticipants);
				Object o_bidParticipants = baseObject.getValue(row, "NUMBER_ORDERS_BID");
				if (o_bidParticipants != null) {
					try {
						i_bidParticipants = (Integer)o_bidParticipants;
					} catch(ClassCastException cce) {
						try {
							i_bidParticipants = new Integer(((Number)o_bidParticipants).intValue());
						} catch(Exception cce2) {
							i_bidParticipants = null;
						}
					}
				}
				secondLevel.setBidParticipants(i_bidParticipants);

				d_askPrice = baseObject.getFloatValue(row, "ASK");

				PushCSValue askPrice = secondLevel.getAskPrice();
				// The old price is read before setAskValues so it can be compared with the new one
				// afterwards.
				double oldAskPrice = askPrice.toDouble();
				secondLevel.setAskValues(i_askVolume, d_askPrice);
				// The trend is marked only outside init and only when a new price is present and
				// differs exactly, so a null price never marks a change.
				if (!init && d_askPrice != null && oldAskPrice != d_askPrice.doubleValue()) {
					askPrice.setIncDecTrend(PRICE_CHANGE_TREND);
					secondLevel.getAskVolume().setIncDecTrend(PRICE_CHANGE_TREND);
				}

				d_bidPrice = baseObject.getFloatValue(row, "BID");
				PushCSValue bidPrice = secondLevel.getBidPrice();
				double oldBidPrice = bidPrice.toDouble();
				secondLevel.setBidValues(i_bidVolume, d_bidPrice);
				if (!init && d_bidPrice != null && oldBidPrice != d_bidPrice.doubleValue()) {
					bidPrice.setIncDecTrend(PRICE_CHANGE_TREND);
					secondLevel.getBidVolume().setIncDecTrend(PRICE_CHANGE_TREND);
				}				
			}
			// Run once after all rows and still inside the lock, so derived values always see a
			// complete book.
			recalculateDevivativeValues();
		}
	}
	
	/**
	 * Take the object holding the real time updates and update therewith this object.
	 * @param dataObject	The updated object
	 * @return				false if the object holds no update events, true otherwise
	 */
	@Override
	public boolean update(MdalDataObject dataObject) { 
		// Without update events the method returns false at once and takes no lock.
		MdalUpdateEvent[] updateEvents = dataObject.getUpdateEvents();
		if (updateEvents == null)
			return false;
		
		int rows = dataObject.getNumberOfRows();
		int updateRows = updateEvents.length;
		
		int secondLevelOffset = OSGiServices.get(ISubscriptionController.class).getLevelsOffset();
		orderBookNum = Math.min(rows - secondLevelOffset, OSGiServices.get(ISubscriptionController.class).getLevels(getQuoteKey()));
		
		// Last data row that belongs to the book: offset 1 and 10 levels accept rows 2 through 11.
		int lastSecondLevelRow = orderBookNum + secondLevelOffset;
		
		synchronized(this) {
			for(int f=0;f<updateRows;f++) {
				// An event may name any row; row 1 is always handled, but order book fields only
				// for rows in the accepted range.
				int row = updateEvents[f].getRow();
				
				if (row == 1) {
					Double volume = dataObject.getFloatValue(row, "VOLUME_BID");
					if (volume != null) 
						setCumulativeBidSize(volume.intValue());
					else
						setCumulativeBidSize(Integer.MIN_VALUE);
					
					volume = dataObject.getFloatValue(row, "VOLUME_ASK");
					if (volume != null)
						setCumulativeAskSize(volume.intValue());
					else
						setCumulativeAskSize(Integer.MIN_VALUE);
					
					Double price = dataObject.getFloatValue(row, "ASK");
					if (price != null)
						setAverageAskPrice(price);
					else
						setAverageAskPrice(Double.NaN);
					
					price = dataObject.getFloatValue(row, "BID");
					if (price != null)
						setAverageBidPrice(price);
					else
						setAverageBidPrice(Double.NaN);
				}
				
				Double d_askPrice = null;
				Double d_bidPrice = null;

				// Maps the row back to its level index: with offset 1, row 2 goes to index 0.
				if (row > secondLevelOffset && row <= lastSecondLevelRow) {
					OrderBook secondLevel = this.secondLevel[row - secondLevelOffset - 1];

					// Unlike updateAll, volumes here come from getFloatValue and are truncated,
					// while participant counts come straight from getIntValue.
					Double askVolume = dataObject.getFloatValue(row, "VOLUME_ASK");
					Integer i_askVolume = null;
					if (askVolume != null)
						i_askVolume = new Integer(askVolume.intValue());
						
					Double bidVolume = dataObject.getFloatValue(row, "VOLUME_BID");
					Integer i_bidVolume=null;
					if (bidVolume != null)
						i_bidVolume = new Integer(bidVolume.intValue());
	
					secondLevel.setAskParticipants(dataObject.getIntValue(row, "NUMBER_ORDERS_ASK"));
					secondLevel.setBidParticipants(dataObject.getIntValue(row, "NUMBER_ORDERS_BID"));
					
					d_askPrice = dataObject.getFloatValue(row, "ASK");
	
					PushCSValue askPrice = secondLevel.getAskPrice();
					double oldAskPrice = askPrice.toDouble();
					secondLevel.setAskValues(i_askVolume, d_askPrice);
					// There is no init flag here, so every price change in an incremental update
					// marks the trend.
					if (d_askPrice != null && oldAskPrice != d_askPrice.doubleValue()) {
						askPrice.setIncDecTrend(PRICE_CHANGE_TREND);
						secondLevel.getAskVolume().setIncDecTrend(PRICE_CHANGE_TREND);
					}
	
					d_bidPrice = dataObject.getFloatValue(row, "BID");
					PushCSValue bidPrice = secondLevel.getBidPrice();
					double oldBidPrice = bidPrice.toDouble();
					secondLevel.setBidValues(i_bidVolume, d_bidPrice);
					if (d_bidPrice != null && oldBidPrice != d_bidPrice.doubleValue()) {
						bidPrice.setIncDecTrend(PRICE_CHANGE_TREND);
						secondLevel.getBidVolume().setIncDecTrend(PRICE_CHANGE_TREND);
					}				
				}
			}
			recalculateDevivativeValues();
		}
		
		// True as soon as events exist, even if none of their rows fell inside the book.
		return true;
	}
	
	/**
	 * Remove the listener from the second level manager for this quote container.
	 */
	public void removeSecondLevelListener(IUpdateListener l) {
		// Forwards the listener and this container to the manager service, passing null as the
		// third argument.
		OSGiServices.get(ISecondLevelManager.class).removeSecondLevelListener(l, quoteContainer, null);
	}
	
	/**
	 * Delivers the onvista errors of the underlying quote container.
	 * @return		The container with detailed request objects that are not deliverable and the related
	 * 				error(s).
	 */
	public ICSQuoteKeyError getSecondLevelOnvistaErrors() {
		return quoteContainer.getOnvistaErrors();
	}
	
	/**
	 * Each call creates a new event with scope SECOND_LEVEL and type NONE.
	 */
	public final IPushEvent createEvent() {
		return new PushEvent(IPushEvents.SECOND_LEVEL, IPushEvents.NONE);
	}
	
	/**
	 * Placeholder second level: init and removeSecondLevelListener do nothing, update and
	 * needsUpdate return false, the quote key and container are null, and only the error container
	 * from the constructor is kept.
	 */
	static class DummySecondLevel extends AbstractSecondLevel implements IRealTimeData {
		ICSQuoteKeyError onvistaErrors = null;
		
		public DummySecondLevel(ICSQuoteKeyError onvistaErrors) {
			this.onvistaErrors = onvistaErrors;
		}
		
		@Override
		public void init(MdalDataObject baseObject) { }
		
		@Override
		public boolean update(MdalDataObject dataObject) {
			return false;
		}
		
		public boolean needsUpdate(MdalDataObject dataObject) {
			return false;
		}
		
		@Override
		public IQuoteKey getQuoteKey() {
			return null;
		}
		
		public void removeSecondLevelListener(IUpdateListener l) { }
		
		public ICSQuoteKeyError getSecondLevelOnvistaErrors() {
			return onvistaErrors;
		}
		
		public final IPushEvent createEvent() {
			return new PushEvent(IPushEvents.SECOND_LEVEL, IPushEvents.NONE);
		}

		@Override
		public IQuoteContainer getQuoteContainer() {
			return null;
		}
		
	}
}
