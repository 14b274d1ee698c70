/*
 * Adapts one quote key to the chart's instrument interface: it pulls historic, intraday and
 * earnings data when asked and passes pushed quotes and order books on to registered chart
 * listeners. The first tick or order-book listener subscribes the shared PushEventListener for
 * that data level; later ones are sent the cached last tick or book; removing the last one
 * unsubscribes. Pushed events reach PushEventListener, which builds an IntradayTick or a
 * four-column order-book array under the instrument's monitor and hands it to the listeners. Error
 * texts from the services collect, without duplicates, in a list the chart reads and resets. Inner
 * list classes wrap the returned data objects and expose each row as a chart tick or signal.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyKeeper;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.gui.ichart.ChartDataHistoricTick;
import com.brataza.service.gui.ichart.ChartDataIntradayTick;
import com.brataza.service.gui.ichart.ChartDataTickListener;
import com.brataza.service.gui.ichart.ChartEarning;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.ichart.ChartOrderBookListener;
import com.brataza.service.gui.ichart.ChartSignal;
import com.extensions.chart.gui.core.DateTimeController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TimeZone;

/**
 * Serves as chart instrument, as the callback for the security info it requests in its
 * constructor, and as keeper of its quote key. The listener lists, cached tick, order book, level
 * handles and errors are changed under this object's monitor, which the push callbacks also take.
 */
public class MdalChartInstrument implements ChartInstrument, ISecurityInfoCallback, IQuoteKeyKeeper {
	Logger logger = Logger.getLogger(MdalChartInstrument.class.getName());

	/**
	 * Chart features.
	 */
	LinkedList listeners = new LinkedList();

	/**
	 * Order-book listeners; as with the tick list, the size reaching 1 or dropping from 1 decides
	 * when the second-level subscription is opened or closed.
	 */
	LinkedList listenersOrderBook = new LinkedList();

	/**
	 * Distinct error texts in arrival order; stays null until the first error, so getErrors
	 * returns null rather than an empty array when there is none.
	 */
	LinkedList errors = null;

	/**
	 * May be null; then no subscriptions are made and the data getters return null.
	 */
	IQuoteKey quoteKey = null;

	/**
	 * Set when the first tick listener subscribes or when the push service reports initialization;
	 * read by getCurrency, getFractionDigits and the tick handler.
	 */
	IFirstLevel firstLevel = null;

	/**
	 * Set like firstLevel but for order-book listeners; an order book is only built while this and
	 * a last tick both exist.
	 */
	ISecondLevel secondLevel = null;

	/**
	 * Contains the instrument name for back display.
	 */
	String securityNameLong = null;

	String securityNameShort = null;

	/**
	 * Rows of bid, bid volume, ask and ask volume; row 0 mirrors the last tick and the rest come
	 * from second-level entries. Null when no book could be built.
	 */
	double[][] orderBook = null;

	/**
	 * Most recent tick from the push service, replayed to tick listeners that register after the
	 * first.
	 */
	IntradayTick lastTick = null;
	int fractionDigits = -1;

	/*
	 * Helper for the historic features.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * One listener object for both subscriptions, so the same object can later be passed to
	 * removeFirstLevelListener and removeSecondLevelListener.
	 */
	private PushEventListener pushListener = new PushEventListener();

	/**
	 * Representing the local time zone.
	 */
	protected static TimeZone timeZone = TimeZone.getDefault();

	/**
	 * Representing the GMT time zone.
	 */
	protected static TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");

	/**
	 * Creates an instrument for the given quote key.
	 * 
	 * @param key the quote key, may be null
	 */
	@SuppressWarnings("boxing")
	public MdalChartInstrument(IQuoteKey key) {
		super();
		this.quoteKey = key;

		/*
		 * Get the Security name.
		 */
		if(key != null) {
			// The long name is the security code, plus "/" and the exchange id when that id is
			// non-empty: code X1 with exchange E gives "X1/E", with an empty exchange just "X1".
			this.securityNameLong = quoteKey.getSecurityCode();
			String xetraCode = quoteKey.getStockExchangeId();
			if((xetraCode != null) && xetraCode.length() > 0) this.securityNameLong += ("/" + xetraCode);
			securityNameShort = securityNameLong;

			// ======================
			// Request Security Info
			// ======================
			ISecurityInfoManager infoManager = OSGiServices.get(ISecurityInfoManager.class);
			// Security info is requested with this object as callback; securityInfoReceived may
			// later replace the long name.
			ISecurityData securityData = infoManager.createSecurityData(key.getSecurityCode(), key.getSecurityCodeType(), null);
			requestSecurityInfo(securityData);
		} else {
			// Without a key both names fall back to "NA" and nothing is requested.
			securityNameLong = "NA";
			securityNameShort = "NA";
		}
	}

	/**
	 * Resolves the stored key through the quote key factory; returns null when the factory or the
	 * key is missing or any step throws, and the exception is logged.
	 */
	public IQuoteKey getPreferedQuoteKey() {
		try {
			IQuoteKeyFactory factory = OSGiServices.get(IQuoteKeyFactory.class);
			if(factory != null && this.quoteKey != null) {
				IQuoteKey realKey = factory.getQuoteKey(this.quoteKey);
				logger.log(5, "QuoteKey: " + this.quoteKey + " - Security: " + realKey.getSecurityCodeObject());
				return realKey;
			}

		} catch(Exception e) {
			logger.log(1, e);
		}
		return null;
	}

	public synchronized void addChartDataTickListener(ChartDataTickListener listener) {
		// Without a key the listener is not registered and never receives ticks.
		if(quoteKey == null) return;

		listeners.add(listener);
		// Only the first listener opens the first-level subscription and checks it for errors.
		// Later listeners are sent the cached last tick instead, if one has arrived; the first
		// listener gets no replay and waits for the next push.
		if(listeners.size() == 1) {
			// Real time service.
			IFirstLevelRealtimeManager realTimeManager = OSGiServices.get(IFirstLevelRealtimeManager.class);

			// ======================
			// Add first level
			// ======================
			firstLevel = realTimeManager.addFirstLevelListener(quoteKey, pushListener);
			// ======================
			// Quote key errors
			// ======================
			if(firstLevel != null) {
				ICSQuoteKeyError error = firstLevel.getFirstLevelOnvistaErrors();
				if(error != null && error.hasError()) {
					addErrors(new String[] { errorText(error) });
				}
			}
		} else {
			// ======================
			// Send the last received tick
			// ======================
			if(this.lastTick != null) listener.dataTickArrived(this, lastTick);
		}
	}

	public synchronized void removeChartDataTickListener(ChartDataTickListener listener) {
		// Remove listener from last bid/ask ticks listeners list.
		if(listeners.size() == 1) {
			try {
				// ====================
				// Remove first level
				// ====================
				if(firstLevel != null) {
					firstLevel.removeFirstLevelListener(pushListener);
					firstLevel = null;
				}

			} catch(Exception e) {
				logger.log(1, e);
			}
		}
		listeners.remove(listener);
	}

	/**
	 * Adds an order book listener to the instrument
	 */
	public synchronized void addChartOrderBookListener(ChartOrderBookListener listener) {
		if(quoteKey == null) return;

		listenersOrderBook.add(listener);
		// Same pattern as tick listeners: the first one subscribes to the second level, later ones
		// get the current order-book array if one exists.
		if(listenersOrderBook.size() == 1) {
			//  Real time service.
			ISecondLevelManager orderBookManager = OSGiServices.get(ISecondLevelManager.class);

			// =====================
			// Add order book listener
			// =====================
			secondLevel = orderBookManager.addSecondLevelListener(quoteKey, pushListener);
			// ======================
			// Quote key errors
			// ======================
			if(secondLevel != null) {
				ICSQuoteKeyError error = secondLevel.getSecondLevelOnvistaErrors();
				// Here the error is reported by its system value, not through errorText as for the
				// first level.
				if(!CSValueHelper.checkForEmpty(error)) {
					addErrors(new String[] { error.getSystemValue() });
				}
			}
		} else {
			if(orderBook != null) listener.orderBookArrived(this, orderBook);
		}
	}

	/**
	 * Removes an order book listener from the instrument
	 */
	public synchronized void removeChartOrderBookListener(ChartOrderBookListener listener) {
		// Remove listener from order book listeners list.
		if(listenersOrderBook.size() == 1) {
			try {
				// ====================
				// Remove order book listener
				// ====================
				if(secondLevel != null) {
					secondLevel.removeSecondLevelListener(pushListener);
					secondLevel = null;
				}
			} catch(Exception e) {
				logger.log(1, e);
			}
		}
		listenersOrderBook.remove(listener);
	}

	/**
	 * Overridable, and called from the constructor, so an override runs before a subclass's own
	 * field initializers.
	 */
	protected void requestSecurityInfo(ISecurityData securityData) {
		ISecurityInfoManager infoManager = OSGiServices.get(ISecurityInfoManager.class);
		infoManager.requestSecurityInfo(securityData, this, 2);
	}

	@Override
	public void securityInfoReceived(SecurityInfo securityInfo) {
		// Only the long name is replaced when info with a name arrives (an unknown security's has
		// none); the short name keeps the code/exchange form.
		if(securityInfo != null && !securityInfo.isNull(19)) securityNameLong = securityInfo.getLocalizedValue(19);
	}

	/**
	 * @param obj java.lang.Object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares this key with the other's by identity or equals; two instruments without keys
		// are equal, and hashCode gives both 0, so the pair stays consistent.
		if(obj instanceof MdalChartInstrument) {
			IQuoteKey realKey = ((MdalChartInstrument)obj).getRealQuoteKey();
			return (realKey == quoteKey || (realKey != null && quoteKey != null && realKey.equals(quoteKey)));
		} else
			return false;
	}

	/**
	 * @return int
	 */
	@Override
	public int hashCode() {
		IQuoteKey realKey = getRealQuoteKey();
		return (realKey == null) ? 0 : realKey.hashCode();
	}

	/**
	 * @return the quote key of this instrument
	 */
	public IQuoteKey getRealQuoteKey() {
		return quoteKey;
	}

	public String getCurrency() {
		try {
			// Empty when there is no first level or reading it throws; EarningSignalList treats an
			// empty currency as no filter.
			return (firstLevel == null) ? "" : firstLevel.getCurrency().getSystemValue();
		} catch(Exception e) {
			return "";
		}
	}

	/**
	 * Copies into a new array, so callers can't change the list; null when no error was recorded
	 * since creation or the last resetErrors.
	 */
	public synchronized String[] getErrors() {
		if(errors == null) return null;

		String[] result = new String[errors.size()];

		// Convert to array.
		errors.toArray(result);
		return result;
	}

	public int getFractionDigits() {
		// Falls back to 2 digits while no first level is held.
		return (firstLevel != null) ? firstLevel.getMinFractionDigits() : 2;
	}

	/**
	 * @return java.util.Collection
	 */
	public Collection getHistoricData(int periode, int shift) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return java.util.Collection
	 */
	@SuppressWarnings("boxing")
	public Collection getHistoricData(long startDate, long endDate) {

		// Normalize request.
		if(quoteKey == null) return null;
		// An open end is capped at now plus ten minutes (600,000 ms) before it is turned into a
		// date string.
		if(endDate == Long.MAX_VALUE) endDate = System.currentTimeMillis() + 10 * 60 * 1000; // add ten minutes for current timing

		try {

			/*
			 * Real time service.
			 */
			IPullQuoteManager realTimeManager = OSGiServices.get(IPullQuoteManager.class);

			// ======================
			// Get Historic quotes
			// ======================
			MdalDataObject mo = realTimeManager.getHistoricQuotesVersion2(quoteKey, convertDateTimeToString(startDate),
					convertDateTimeToString(endDate));
			// Both bounds were sent as GMT day strings from convertDateTimeToString; the list's
			// historic rows come from the returned object.
			HistoricTickList list = new HistoricTickList(mo);

			/*
			 * Include today's last price.
			 */
			try {
				// =======================
				// Get one day request for current quotes
				// =======================
				MdalDataObject todayQuotesObject = realTimeManager.getQuotes(quoteKey);
				// A failure fetching today's quotes is logged on its own and the list is returned
				// without a today row, so size() stays at the historic row count.
				list.setTodayData(todayQuotesObject);
			} catch(Exception e) {
				logger.log(1, e);
			}

			return list;
		} catch(Exception e) {
			logger.log(1, e);
		}
		return null;
	}

	@SuppressWarnings("boxing")
	public Collection<ChartSignal> getSignals(long endDate) {
		// Normalize request.
		if(quoteKey == null) return null;

		try {
			// ======================
			// Get list of earnings
			// ======================
			IPullQuoteManager realTimeManager = OSGiServices.get(IPullQuoteManager.class);
			// Earnings up to endDate; the list drops those in a currency other than the
			// instrument's.
			MdalDataObject mo = realTimeManager.getEarningList(quoteKey, convertDateTimeToString(endDate), null);
			return new EarningSignalList(mo);

		} catch(Exception e) {
			logger.log(1, e);
		}
		return null;
	}

	@Override
	public String getInstrumentName(boolean itIsShortInstrumentName) {
		if(itIsShortInstrumentName) {
			return securityNameShort;
		} else {
			return securityNameLong;
		}
	}

	@SuppressWarnings("boxing")
	public Collection getIntradayData(int startTime, int endTime) {
		long now = System.currentTimeMillis();

		/*
		 * Convert the request.
		 */
		try {
			if(quoteKey == null) return null;

			// Real time service.
			IPullQuoteManager realTimeManager = OSGiServices.get(IPullQuoteManager.class);

			// ======================
			// Get Quotes of the day
			// ======================
			MdalDataObject[] mdos = realTimeManager.getChartIntradayObject(quoteKey, now, -startTime, -endTime);
			// The offsets were passed negated (startTime 5 becomes -5) with the current time. A
			// null first element is recorded as the "(!)" error, kept once however often it
			// recurs; a null array throws and the method returns null.
			if(mdos.length != 0 && mdos[0] == null) {
				// Mark missing intraday data with an error entry.
				addErrors(new String[] { "(!)" });
			}

			return new HistoricTickList(mdos);
		} catch(Exception e) {
			logger.log(1, e);
			return null;
		}
	}

	public Collection getIntradayData(long startTime, long endTime) {
		throw new UnsupportedOperationException();
	}

	public Object getUniqueId() {
		// Built by string concatenation, so code C, type T and exchange E give "C|T|E", and a null
		// part shows up as "null".
		return (quoteKey == null) ? "EmptyId" : ("" + quoteKey.getSecurityCode() + "|" + quoteKey.getSecurityCodeType() + "|" + quoteKey.getStockExchangeId());
	}

	public synchronized void resetErrors() {
		errors = null;
	}

	/**
	 * The error's own message where it has an exception (the program's text for the case), else its
	 * description.
	 */
	private static String errorText(ICSQuoteKeyError error) {
		return (error.getException() != null) ? error.getException().getMessage() : error.getExceptionDescription();
	}

	/**
	 * Null or empty input is ignored; the list is created when first needed and each text is kept
	 * once, so repeated pushes of the same error don't grow it.
	 */
	private synchronized void addErrors(String[] messages) {
		if(messages == null) return;
		if(messages.length <= 0) return;

		if(errors == null) errors = new LinkedList();

		// Add only new errors.
		for(int i = 0; i < messages.length; i++) {
			if(!errors.contains(messages[i])) errors.add(messages[i]);
		}
	}

	/**
	 * Runs under the instrument's monitor; an exception from one listener is logged and the
	 * remaining listeners are still called.
	 */
	private synchronized void fireTickArrived(IntradayTick tick) {
		for(Iterator q = listeners.iterator(); q.hasNext();) {
			ChartDataTickListener tickListener = (ChartDataTickListener)q.next();
			try {
				tickListener.dataTickArrived(this, tick);
			} catch(Exception e) {
				logger.log(1, e);
			}
		}
	}

	/**
	 * Passes every listener the same array reference, so row 0 edits made later by tick events
	 * show through it.
	 */
	public synchronized void fireOrderBookArrived() {
		for(Iterator q = listenersOrderBook.iterator(); q.hasNext();) {
			ChartOrderBookListener orderBookListener = (ChartOrderBookListener)q.next();
			try {
				orderBookListener.orderBookArrived(this, orderBook);
			} catch(Exception e) {
				logger.log(1, e);
			}
		}
	}

	/*
	 * Converts the long value to a date string (yyyy-mm-dd), shifted by the local time zone offset.
	 * 
	 * @param aTime The time that is converted into a date string.
	 */
	protected static String convertDateTimeToString(long aTime) {
		/*
		 * The time is on GMT because we access data on server we have to convert that to GMT.
		 */
		String dateTimeString;
		// SimpleDateFormat keeps mutable state and the method is static, so both locks are held
		// while formatting. Subtracting the local offset and formatting in the local zone yields
		// the GMT calendar date: at UTC+2, 23:30 GMT on day D is 01:30 local on D+1, but after
		// removing the offset it is 21:30 GMT, which is 23:30 local on D, so the string names day
		// D.
		synchronized(MdalChartInstrument.timeZone) {
			synchronized(dateFormat) {
				dateTimeString = dateFormat.format(new Long(aTime - MdalChartInstrument.timeZone.getOffset(aTime)));
			}
		}
		return dateTimeString;
	}

	/**
	 * Converts a server calendar to millis, reading its fields in the local time zone.
	 */
	@SuppressWarnings("boxing")
	protected static long correctDateTime(Calendar rawCalendar) {
		// Changes the given calendar's zone, so the fields are read as local wall time. Calendar
		// months start at 0, hence the +1 before the fields go to DateTimeController.
		rawCalendar.setTimeZone(TimeZone.getDefault());
		return DateTimeController.toMillis(rawCalendar.get(Calendar.YEAR), rawCalendar.get(Calendar.MONTH) + 1,
				rawCalendar.get(Calendar.DAY_OF_MONTH), rawCalendar.get(Calendar.HOUR_OF_DAY), rawCalendar.get(Calendar.MINUTE),
				rawCalendar.get(Calendar.SECOND), rawCalendar.get(Calendar.MILLISECOND));
	}

	/*
	 * For debugging purposes ONLY.
	 */
	@Override
	public String toString() {
		String s = "MdalInstrument: ";
		if(quoteKey != null) s += quoteKey.toString();
		return s;
	}

	/**
	 * Receives push updates for first and second level data.
	 */
	private class PushEventListener implements IUpdateListener {
		@SuppressWarnings("boxing")
		public void valueChanged(IPushEvent event) {
			// The monitor is held for the whole event, so listener lists, level handles and the
			// order book cannot change mid-update; a failure anywhere is logged and the event
			// dropped.
			synchronized(MdalChartInstrument.this) {
			try {
				// Events with action 32 are ignored before the type is looked at.
				if(event.getAction() == 32) return;

				switch(event.getType()) {
				case 1: {
					if(firstLevel != null) {
						try {
							// If the tick can't be built, the event is dropped without notifying
							// anyone and lastTick keeps its previous value.
							lastTick = new IntradayTick(firstLevel, event);
						} catch(Exception e3) {
							break;
						}

						/*
						 * Update bid, ask and so on in OrderBook
						 */
						double[][] book = orderBook;
						// Updates row 0 of the current book in place; no order-book listener is
						// called here, they see the change through the shared array or with the
						// next order-book event.
						if(book != null && lastTick != null) {
							book[0][0] = lastTick.getBid(); // bid
							book[0][1] = lastTick.getBidVolume(); // bid volume
							book[0][2] = lastTick.getAsk(); // ask
							book[0][3] = lastTick.getAskVolume(); // ask volume
						}
					}
					// Fired even when firstLevel is null; listeners then get the previous tick, or
					// null if none has arrived.
					fireTickArrived(lastTick);
					break;
				}
				case 2: {
					// Without a last tick there is no row 0, so the book is dropped and a later
					// order-book listener gets nothing replayed.
					if(lastTick == null || secondLevel == null) {
						/*
						 * we have no order book.
						 */
						orderBook = null;
						break;
					}

					/*
					 * Generate Order book.
					 */
					double[][] book = new double[secondLevel.getValidOrderBookEntriesNum() + 1][4];

					// The array has one row per entry plus one: with 3 valid entries it is 4 by 4,
					// entry 2 fills row 3, and row 0 holds the last tick's bid and ask. The loop
					// walks the entries from last to first.
					int cnt = secondLevel.getValidOrderBookEntriesNum();

					while(--cnt >= 0) {
						IOrderBook ob = secondLevel.getOrderBookEntry(cnt);
						try {
							// Empty values become -Double.MAX_VALUE, the marker the toString
							// methods print as "N/D"; a failing entry is logged and the fields it
							// didn't set stay at 0.0.
							book[cnt + 1][0] = CSValueHelper.checkForEmpty(ob.getBidPrice()) ? -Double.MAX_VALUE : ob.getBidPrice().toDouble();
							book[cnt + 1][1] = CSValueHelper.checkForEmpty(ob.getBidVolume()) ? -Double.MAX_VALUE : ob.getBidVolume().toDouble();
							book[cnt + 1][2] = CSValueHelper.checkForEmpty(ob.getAskPrice()) ? -Double.MAX_VALUE : ob.getAskPrice().toDouble();
							book[cnt + 1][3] = CSValueHelper.checkForEmpty(ob.getAskVolume()) ? -Double.MAX_VALUE : ob.getAskVolume().toDouble();
						} catch(Exception e2) {
							logger.log(1, e2);
						}
					}
					book[0][0] = lastTick.getBid(); // bid
					book[0][1] = lastTick.getBidVolume(); // bid volume
					book[0][2] = lastTick.getAsk(); // ask
					book[0][3] = lastTick.getAskVolume(); // ask volume

					// The new array replaces the old one only once it is fully filled; then the
					// order-book listeners get it.
					orderBook = book;
					fireOrderBookArrived();
					break;
				}
				default:
					break;
				}
			} catch(Exception e) {
				logger.log(1, e);
			}
			}
		}

		/**
		 * Lets the push service hand over the level objects itself; an IFirstLevel is also checked
		 * for errors as in addChartDataTickListener, while an ISecondLevel is only stored.
		 */
		public void pushInitialized(Object data) {
			synchronized(MdalChartInstrument.this) {
			if(data instanceof IFirstLevel) {
				firstLevel = (IFirstLevel)data;
				ICSQuoteKeyError error = firstLevel.getFirstLevelOnvistaErrors();
				if(error != null && error.hasError())
					addErrors(new String[] { errorText(error) });
			}

			if(data instanceof ISecondLevel) {
				secondLevel = (ISecondLevel)data;
			}
			}
		}
	}

	/**
	 * Turns earnings rows into EarningSignal copies at construction; iteration runs over that
	 * copied list, which is empty when no rows came back.
	 */
	@SuppressWarnings({ "nls", "boxing" })
	private class EarningSignalList extends MdalChartInstrumentList<ChartSignal> {
		public static final String DATE_EARNING = "DATE_EARNING";

		public static final String VALUE_EARNING_ADJUSTED = "VALUE_EARNING_ADJUSTED";

		public static final String ID_TYPE_EARNING = "ID_TYPE_EARNING";

		public static final String ISO_CURRENCY = "ISO_CURRENCY";

		public EarningSignalList(MdalDataObject... values) {
			super(values);

			if(entryCount > 0) {
				signals = new ArrayList<>(entryCount);
				String currency = MdalChartInstrument.this.getCurrency();
				for(Iterator iter = new EarningSignalIterator(); iter.hasNext();) {
					ChartEarning earning = (ChartEarning)iter.next();
					// Check currency
					if(currency != null && currency.length() > 0 && !currency.equalsIgnoreCase(earning.getCurrency())) continue;

					// EarningSignal copies price, start time and type out of the earning the
					// iterator returned, whose getters read the iterator's current row position.
					signals.add(new EarningSignal(earning));
				}
			}
		}

		@Override
		public Iterator<ChartSignal> iterator() {
			return (signals == null ? (Iterator<ChartSignal>)Collections.EMPTY_LIST.iterator() : signals.iterator());
		}

		private ArrayList<ChartSignal> signals;

		@Override
		public String toString() {
			StringBuffer b = new StringBuffer();
			b.append(size()).append(" : ");
			for(Object element: this) {
				b.append(element).append("  ");
			}
			return b.toString();
		}

		private class EarningSignalIterator extends MdalChartInstrumentList.HelpIterator implements ChartEarning {
			public long getStartDateTime() {
				// Long.MIN_VALUE when the row has no date; otherwise the local-time value plus 12
				// hours (43,200,000 ms), so the marker sits at midday.
				Calendar cal = dataObjects[replayIndex].getCalendarValue(indexInArray, DATE_EARNING);
				// + 12 hours to have the sign in the middle of the day
				return (cal == null ? Long.MIN_VALUE : MdalChartInstrument.correctDateTime(cal) + 12 * 3600 * 1000);
			}

			public long getEndDateTime() {
				return getStartDateTime();
			}

			public int getDirection(ChartSignal nearestMarker) {
				return 0;
			}

			@Override
			public double getPrice() {
				return dataObjects[replayIndex].getFloatValue(indexInArray, VALUE_EARNING_ADJUSTED);
			}

			@Override
			public int getType() {
				return (int)dataObjects[replayIndex].getIntValue(indexInArray, ID_TYPE_EARNING);
			}

			@Override
			public String getCurrency() {
				return dataObjects[replayIndex].getStringValue(indexInArray, ISO_CURRENCY);
			}
		}
	}

	@SuppressWarnings("boxing")
	private class EarningSignal implements ChartEarning {
		private EarningSignal(ChartEarning used) {
			price = used.getPrice();
			dateTime = used.getStartDateTime();
			type = used.getType();
		}

		double price;
		long dateTime;
		int type;

		public int getDirection(ChartSignal nearestMarker) {
			return 0;
		}

		public long getStartDateTime() {
			return dateTime;
		}

		public long getEndDateTime() {
			return dateTime;
		}

		@Override
		public double getPrice() {
			return price;
		}

		@Override
		public int getType() {
			return type;
		}

		@Override
		public String getCurrency() {
			// Currency is not copied; this reads the instrument's current one, which is empty
			// while no first level is held.
			return MdalChartInstrument.this.getCurrency();
		}
	}

	/**
	 * Wraps the rows of the given data objects plus, when setTodayData got a non-null object, one
	 * extra row for today; the accessors switch to todayData once the replay index has passed the
	 * last data object.
	 */
	private static class HistoricTickList extends MdalChartInstrumentList<ChartDataHistoricTick> {
		MdalDataObject todayData = null;

		public HistoricTickList(MdalDataObject... values) {
			super(values);
		}

		static public final String LAST = "LAST";

		static public final String FIRST = "FIRST";

		static public final String HIGH = "HIGH";

		static public final String LOW = "LOW";

		static public final String DATETIME_FIRST = "DATETIME_FIRST";

		static public final String DATETIME_LAST = "DATETIME_LAST";

		static public final String TOTAL_VOLUME = "TOTAL_VOLUME";
		
		static public final String TODAY_VOLUME = "TODAY_VOLUME";
		
		static public final String HIGH_PRICE = "HIGH_PRICE";
		
		static public final String LOW_PRICE = "LOW_PRICE";
		
		static public final String OPEN_PRICE = "OPEN_PRICE";
		
		static public final String LAST_PRICE = "LAST_PRICE";

		@Override
		@SuppressWarnings("boxing")
		public Iterator<ChartDataHistoricTick> iterator() {
			return new HistoricTickIterator();
		}

		private class HistoricTickIterator extends MdalChartInstrumentList.HelpIterator implements ChartDataHistoricTick {

			@SuppressWarnings("boxing")
			public double getClosePrice() {
				// Rows come from the data objects while the replay index is inside the array; past
				// it the row is today's, read from todayData under its own field names.
				if(replayIndex < dataObjects.length) {
					return dataObjects[replayIndex].getFloatValue(indexInArray, LAST);
				}else {
					// Today's price.
					return todayData.getFloatValue(LAST_PRICE);
					
				}
			}
			
			
			public long getEndDateTime() {
				Calendar cal;
				if(replayIndex < dataObjects.length) {
					cal = dataObjects[replayIndex].getCalendarValue(indexInArray, DATETIME_LAST);
				} else {
					// Today's row uses the one date for both start and end.
					cal = todayData.getCalendarValue("DATE_TODAY");
				}
				// A row without an end time falls back to its start time.
				return (cal == null ? getStartDateTime() : MdalChartInstrument.correctDateTime(cal));
			}

			public long getStartDateTime() {
				
				Calendar cal;
				if(replayIndex < dataObjects.length) {
					cal = dataObjects[replayIndex].getCalendarValue(indexInArray, DATETIME_FIRST);
				} else {
					cal = todayData.getCalendarValue("DATE_TODAY");
				}
				return (cal == null ? Long.MIN_VALUE : MdalChartInstrument.correctDateTime(cal));
			}

			public long getMiddleDateTime() {
				// Midpoint by shift: start 1000 and end 3000 give 2000.
				return (getStartDateTime() + getEndDateTime()) >> 1;
			}

			public double getVolume() {
				try {

					if(replayIndex < dataObjects.length) {
						return dataObjects[replayIndex].getFloatValue(indexInArray, TOTAL_VOLUME);
					} else {
						// Today's volume is read as a float first and as an int if that throws;
						// any other failure returns 0.
						try {
							return todayData.getFloatValue(TODAY_VOLUME);
						} catch(Exception e) {
							// The volume may be stored as an integer field.
							return todayData.getIntValue(TODAY_VOLUME).doubleValue();
						}
					}

				} catch(Exception e) {
					return 0d;
				}
			}

			public double getHighPrice() {
				
				if(replayIndex < dataObjects.length) {
					return dataObjects[replayIndex].getFloatValue(indexInArray, HIGH);
				}else {
					// Today's high
					return todayData.getFloatValue(HIGH_PRICE);
					
				}
			}

			public double getLowPrice() {
				
				if(replayIndex < dataObjects.length) {
					return dataObjects[replayIndex].getFloatValue(indexInArray, LOW);
				}else {
					// Today's low
					return todayData.getFloatValue(LOW_PRICE);
					
				}
			}

			public double getOpenPrice() {
				
				if(replayIndex < dataObjects.length) {
					return dataObjects[replayIndex].getFloatValue(indexInArray, FIRST);
				}else {
					// Today's open price
					return todayData.getFloatValue(OPEN_PRICE);
					
				}
			}

			@Override
			public String toString() {
				StringBuffer b = new StringBuffer();
				b.append("StartDateTime: ").append(
						getStartDateTime() == Long.MIN_VALUE ? "N/D" : (DateTimeController.getDateTimeString(getStartDateTime()) + " (" + getStartDateTime() + ")"));
				b.append(", EndDateTime: ").append(
						getEndDateTime() == Long.MIN_VALUE ? "N/D" : (DateTimeController.getDateTimeString(getEndDateTime()) + " (" + getEndDateTime() + ")"));
				b.append(", Volume: ").append((getVolume() == -Double.MAX_VALUE) ? "N/D" : "" + getVolume());
				b.append(", PriceLow: ").append((getLowPrice() == -Double.MAX_VALUE) ? "N/D" : "" + getLowPrice());
				b.append(", PriceHigh: ").append((getHighPrice() == -Double.MAX_VALUE) ? "N/D" : "" + getHighPrice());
				b.append(", PriceOpen: ").append((getOpenPrice() == -Double.MAX_VALUE) ? "N/D" : "" + getOpenPrice());
				b.append(", PriceClose: ").append((getClosePrice() == -Double.MAX_VALUE) ? "N/D" : "" + getClosePrice());
				return b.toString();
			}

		}

		@Override
		@SuppressWarnings({ "boxing", "nls" })
		public String toString() {
			StringBuffer b = new StringBuffer();
			b.append(size()).append(" : ");
			for(Iterator iter = iterator(); iter.hasNext();) {
				Object element = iter.next();
				b.append(element).append("  ");
			}
			return b.toString();
		}

		@Override
		public int size() {
			// Counts today's row only when one was set, so a failed today request leaves the size
			// at the historic row count.
			return (todayData == null ? entryCount : entryCount + 1);
		}
		
		public void setTodayData(MdalDataObject todayData) {
			this.todayData = todayData;
			
		}

	}

	/**
	 * Copy of one first-level state, taken when a push event is handled; start and end time are
	 * the same instant.
	 */
	@SuppressWarnings("boxing")
	private static class IntradayTick implements ChartDataIntradayTick {

		public IntradayTick(IFirstLevel first, IPushEvent event) {
			GregorianCalendar cal = first.getLastTime().toDate();
			// Adds the calendar's zone offset so the stored value reads in GMT as the calendar's
			// wall time: 10:00 in a UTC+1 calendar is 09:00 GMT, and adding 3,600,000 ms gives a
			// value showing 10:00.
			dateTime = cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis ());
			// If a value read here throws, construction fails and the tick handler drops the
			// event.
			volume = first.getLastVolume().toDouble();
			ask = first.getAsk().toDouble();
			bid = first.getBid().toDouble();
			bidVolume = first.getBidVolume().toDouble();
			askVolume = first.getAskVolume().toDouble();
			closePrice = first.getLastQuote().toDouble();
		}

		double ask;

		double bid;

		double bidVolume;

		double askVolume;

		double closePrice;

		double volume;

		long dateTime;

		public double getAsk() {
			return ask;
		}

		public double getAskVolume() {
			return askVolume;
		}

		public double getBid() {
			return bid;
		}

		public double getBidVolume() {
			return bidVolume;
		}

		public double getClosePrice() {
			return closePrice;
		}

		public long getEndDateTime() {
			return getStartDateTime();
		}

		public long getStartDateTime() {
			return dateTime;
		}

		public double getVolume() {
			return volume;
		}

		@Override
		public String toString() {
			StringBuffer b = new StringBuffer();
			b.append("{\r\nStartDateTime: ").append(
					getStartDateTime() == Long.MIN_VALUE ? "N/D" : (DateTimeController.getDateTimeString(getStartDateTime()) + " (" + getStartDateTime() + ")"));
			b.append("\r\nEndDateTime: ").append(
					getEndDateTime() == Long.MIN_VALUE ? "N/D" : (DateTimeController.getDateTimeString(getEndDateTime()) + " (" + getEndDateTime() + ")"));
			b.append("\r\nPriceClose: ").append((getClosePrice() == -Double.MAX_VALUE) ? "N/D" : "" + getClosePrice());
			b.append("\r\nVolume: ").append((getVolume() == -Double.MAX_VALUE) ? "N/D" : "" + getVolume());
			b.append("\r\nAsk: ").append((getAsk() == -Double.MAX_VALUE) ? "N/D" : "" + getAsk());
			b.append("\r\nAskVolume: ").append((getAskVolume() == -Double.MAX_VALUE) ? "N/D" : "" + getAskVolume());
			b.append("\r\nBid: ").append((getBid() == -Double.MAX_VALUE) ? "N/D" : "" + getBid());
			b.append("\r\nBidVolume: ").append((getBidVolume() == -Double.MAX_VALUE) ? "N/D" : "" + getBidVolume());
			return b.toString();
		}

	}

}
