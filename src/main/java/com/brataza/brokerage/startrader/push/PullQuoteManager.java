package com.brataza.brokerage.startrader.push;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalDataRequestFactory;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.PushBackendQuoteKey;
import com.brataza.service.bm.marketdata.exceptions.QuoteContainerException;
import com.brataza.service.bm.marketdata.push.IIntradayQuote;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteLastPrice;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteTime;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteVolume;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.util.ClassResolver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * Holt die Quotation aus der Datenhaltung.
 */
public class PullQuoteManager extends AbstractOSGiService implements IPullQuoteManager
{
	/**
	 * Failures inside this class are logged at level 1 through this logger; the timing of chart
	 * requests is logged at level 4.
	 */
	Logger logger = Logger.getLogger(PullQuoteManager.class.getName());

	/**
	 * One shared date value used to parse date strings. Callers lock on it so that a setValue
	 * followed by toDate is not interleaved with another thread's setValue.
	 */
	protected IDateCSValue fromDate = null;

	protected void initService(BundleContext context)
	{
		Class[] requiredServices = new Class[] {ICSValueFactory.class};
		Class[] providedServices = new Class[] {IPullQuoteManager.class};

		setRequiredServices(requiredServices);
		setProvidedServices(providedServices);
	}

	/**
	 * If the date value cannot be created here, the error is only printed; getFromDate creates it
	 * lazily on first use.
	 */
	protected void loadService()
	{
		super.loadService();
		try
		{
			fromDate = (IDateCSValue)OSGiServices.get(ICSValueFactory.class).getCSValueObject(7);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Requests the first level quote for the given key.
	 *
	 * @param quoteKey   The quote key
	 * @return The MdalDataObject, or null if no push session exists
	 *
	 * @throws Exception on some error
	 */
	public MdalDataObject getQuotes(IQuoteKey quoteKey)
		throws Exception
	{
		
		// Without a push session nothing is sent and null is returned; callers pass that null to
		// checkError, which records "NO SESSION" on the key.
		if (!OSGiServices.get(IPushSessionManager.class).isSessionCreated()) 
		{
			return null;
		}		

		// Runs before convertToMdalQuoteKey, which reads the security code type.
		quoteKey.checkAndGuessType();

		MdalDataRequest request =
			MdalDataRequestFactory.createFirstLevelManagerRequest(
				convertToMdalQuoteKey(quoteKey));

		MdalDataObject obj = OSGiServices.get(IPushSessionManager.class).request(request);

		checkError(obj, quoteKey);

		return obj;
	}

	/**
	 * Requests the quotes for all keys of the collection in one batch.
	 *
	 * @param quoteKeyCollection   The quote keys
	 * @return The MdalDataObjects, or null if no push session exists
	 *
	 * @throws Exception on some error
	 */
	private MdalDataObject[] requestQuotes(Collection quoteKeyCollection)
		throws Exception
	{
		
		// Returns null without a push session. Otherwise the result array holds one answer per
		// key, in the collection's iteration order.
		if (!OSGiServices.get(IPushSessionManager.class).isSessionCreated()) 
		{
			return null;
		}		

		// Requests are filled in iteration order, so requests[i] belongs to the i-th key.
		MdalDataRequest[] requests = new MdalDataRequest[quoteKeyCollection.size()];

		Iterator iterator = quoteKeyCollection.iterator();
		IQuoteKey quoteKey;

		int i = 0;
		while (iterator.hasNext())
		{
			quoteKey = (IQuoteKey)iterator.next();
			quoteKey.checkAndGuessType();

			requests[i++] =
				MdalDataRequestFactory.createPullquoteManagerGetQuoteRequest(
					convertToMdalQuoteKey(quoteKey));
		}

		MdalDataObject[] objects = OSGiServices.get(IPushSessionManager.class).request(requests);

		// The collection is iterated a second time, so objects[j] is matched to the j-th key. This
		// relies on both passes giving the same order.
		int j = 0;
		iterator = quoteKeyCollection.iterator();
		while (iterator.hasNext())
		{
			checkError(objects[j], (IQuoteKey)iterator.next());
			j++;
		}

		return objects;
	}

	/**
	 * Sends a first level create request for all keys of the collection
	 * in one batch.
	 *
	 * @param quoteKeyCollection   The quote keys
	 * @return The MdalDataObjects, or null if no push session exists
	 *
	 * @throws Exception on some error
	 */
	private MdalDataObject[] requestCreateQuotes(Collection quoteKeyCollection)
		throws Exception
	{
		
		// Same batching as requestQuotes, but each key gets a first level create request instead
		// of a get request.
		if (!OSGiServices.get(IPushSessionManager.class).isSessionCreated()) 
		{
			return null;
		}		

		MdalDataRequest[] requests = new MdalDataRequest[quoteKeyCollection.size()];

		Iterator iterator = quoteKeyCollection.iterator();
		IQuoteKey quoteKey;

		int i = 0;
		while (iterator.hasNext())
		{
			quoteKey = (IQuoteKey)iterator.next();
			quoteKey.checkAndGuessType();

			requests[i++] =
				MdalDataRequestFactory.createFirstLevelManagerCreateRequestETR(
					convertToMdalQuoteKey(quoteKey));
		}

		MdalDataObject[] objects = OSGiServices.get(IPushSessionManager.class).request(requests);

		int j = 0;
		iterator = quoteKeyCollection.iterator();
		while (iterator.hasNext())
		{
			checkError(objects[j], (IQuoteKey)iterator.next());
			j++;
		}

		return objects;
	}

	/**
	 * Requests the historic quotes from the given date up to now.
	 *
	 * @param quoteKey   Quey key.
	 * @param from       From date.
	 * @param to         To date (not used).
	 * @return The MdalDataObject
	 *
	 * @throws Exception on some error
	 */
	public MdalDataObject getHistoricQuotesVersion2(
		IQuoteKey quoteKey,
		String from,
		String to)
		throws Exception
	{
		quoteKey.checkAndGuessType();

		// These locals hide the field fromDate. The end date is always the current time, and the
		// argument to is ignored.
		GregorianCalendar fromDate = null;
		GregorianCalendar toDate = null;
		// Parsing and reading must happen under the same lock because the shared date value is
		// mutated.
		synchronized (getFromDate())
		{
			toDate = new GregorianCalendar();
			((CSValue)getFromDate()).setValue(from);
			fromDate = getFromDate().toDate();
		}

		// The factory receives the current time before the parsed start date.
		MdalDataObject obj =
			sendRequest(
				MdalDataRequestFactory.createPullQuoteManagerGetHistoricQuotesVersion2Request(
					convertToMdalQuoteKey(quoteKey),
					toDate,
					fromDate));

		checkError(obj, quoteKey);

		return obj;
	}

	/**
	 * Requests the earning list.
	 *
	 * @param quoteKey     The quote key.
	 * @param fromDate     Start date.
	 * @param filter       Search filter.
	 * @return The MdalDataObject
	 *
	 * @throws Exception on some error
	 */
	public MdalDataObject getEarningList(
		IQuoteKey quoteKey,
		String fromDate,
		String filter)
		throws Exception
	{
		quoteKey.checkAndGuessType();

		GregorianCalendar date = null;
		// The same shared date value and locking rule as in getHistoricQuotesVersion2.
		synchronized (getFromDate())
		{
			((CSValue)getFromDate()).setValue(fromDate);
			date = getFromDate().toDate();
		}

		MdalDataObject obj =
			sendRequest(
				MdalDataRequestFactory.createGetEarningListRequest(
					convertToMdalQuoteKey(quoteKey),
					date,
					filter));

		checkError(obj, quoteKey);

		return obj;
	}

	/**
	 * Requests the total amount for the given key.
	 */
	public Integer getAmountTotal(IQuoteKey quoteKey) throws Exception
	{
		quoteKey.checkAndGuessType();

		MdalDataObject obj =
			sendRequest(
				MdalDataRequestFactory.createPullQuoteManagerGetAmountTotalRequest(
					convertToMdalQuoteKey(quoteKey)));

		checkError(obj, quoteKey);

		return obj == null ? null : obj.getIntValue("TOTAL_AMOUNT");
	}

	/**
	 * Requests the second level quote (order book) for the given key.
	 */
	private MdalDataObject getSecondLevelQuote(IQuoteKey quoteKey) throws Exception
	{
		quoteKey.checkAndGuessType();

		MdalDataObject obj =
			sendRequest(
				MdalDataRequestFactory.createSecondLevelManagerCreateRequestRequest(
					convertToMdalQuoteKey(quoteKey)));

		checkError(obj, quoteKey);

		return obj;
	}

	/**
	 * Sends the request over the push session and updates the quote traffic.
	 * 
	 * @param request the request to send
	 * @return the answer, or null if no push session exists
	 */
	private MdalDataObject sendRequest(MdalDataRequest request)
	  throws QuoteContainerException
	{
		// Without a session, null is returned before the try block, so the quote traffic is not
		// updated. Once a request has been sent, the finally block updates the traffic on both
		// success and failure.
		if (!OSGiServices.get(IPushSessionManager.class).isSessionCreated()) 
		{
			return null;
		}
		
		try
		{
		  return  OSGiServices.get(IPushSessionManager.class).request(request);
		}
		catch(Exception ex) 
		{
		  // Failures are logged and then rethrown wrapped in QuoteContainerException.
		  logger.log(1, ex);
		  throw new QuoteContainerException(ex);
		}		  
		finally
		{		
		  OSGiServices.get(IPushSessionManager.class).updateQuoteTrafic();
		}  
	}

	/**
	 * Requests intraday quotes and converts the rows into IIntradayQuote objects.
	 */
	public ArrayList getIntradayQuotes(
	   IQuoteKey quoteKey,
		Calendar from,
		int howMany,
		boolean goBack,
		boolean withVolume,
		String[] nextTarget)
		throws QuoteContainerException
	{
		MdalDataObject obj = null;
		// If there is no session, the list stays empty instead of being null.
		ArrayList intradayInfoList = new ArrayList();

		try
		{
			obj =
				requestIntradayQuotes(quoteKey, from, howMany, goBack, nextTarget);

			if (obj != null)
			{
				int size = obj.getNumberOfRows();

				// Row 0 is skipped and quotes start at row 1, the same as in getOrderBook.
				for (int i = 1; i < size; i++)
				{
					IIntradayQuote intradayQuote =  new IntradayQuote();

					if (withVolume)
					{
						// Each field is converted on its own and failures are ignored, so a row is
						// still added with whichever of volume, price and time could be read.
						try
						{
							intradayQuote.setVolume(OSGiServices
								.get(ICSValueFactory.class).get(
									ICSIntradayQuoteVolume.class,
									obj.getValue(i, "VOLUME").toString()));
						}
						catch (Exception e)
						{
						}
					}

					try
					{
						intradayQuote.setLastQuote(OSGiServices
							.get(ICSValueFactory.class).get(
								ICSIntradayQuoteLastPrice.class,
								((Double)obj.getValue(i, "PRICE")).doubleValue
									()));
					}
					catch (Exception e)
					{
					}

					try
					{
						intradayQuote.setLastTime(OSGiServices
							.get(ICSValueFactory.class).get(
								ICSIntradayQuoteTime.class,
								obj.getFormattedValue(i, "TIME_PRICE")));
					}
					catch (Exception e)
					{
					}

					intradayInfoList.add(intradayQuote);
				} // for
				
				// nextTarget[0] is only overwritten when TARGET_NEXT can be read; otherwise the
				// caller's value is kept.
				try
				{
				  nextTarget[0] = obj.getStringValue("TARGET_NEXT");
				}  
				catch(Exception ex) {};
				
			} //if
		}
		catch (Exception e)
		{
			throw new QuoteContainerException(e);
		}

		return intradayInfoList;
	}

	/**
	 * Requests intraday quotes from the pull quote manager.
	 *
	 * @param quoteKey    Quote key
	 * @param from        Date and time.
	 * @param howMany     Number of requested quotes.
	 * @param goBack      If true searches backwards, forwards otherwise
	 * @param nextTarget  Next target
	 * @return The MdalDataObject
	 *
	 * @throws Exception on some error
	 */
	private MdalDataObject requestIntradayQuotes(
	   IQuoteKey quoteKey,
	   Calendar from,
	   int howMany,
	   boolean goBack,
		String[] nextTarget
	)
	   throws Exception
	{
		quoteKey.checkAndGuessType();

		// The resolution is fixed at "1s" here, unlike getChartIntradayObject, which reads it from
		// configuration.
		MdalDataObject obj =
			sendRequest(
				MdalDataRequestFactory.createPullQuoteManagerGetIntradayQuotesObject(
				   convertToMdalQuoteKey(quoteKey),
					from,
					howMany,
					goBack,
					"1s",
					nextTarget));

		checkError(obj, quoteKey);

		return obj;
	}

	/**
	 * Gets the intraday objects for the days between the two dates.
	 *
	 * @param quoteKey Quote key.
	 * @param from     Date starting with from.
	 * @param to       Date ending with to.
	 * @return Collected data objects.
	 *
	 * @throws Exception on some error
	 */
	private MdalDataObject[] getIntradayObjectsBetween(
	   IQuoteKey quoteKey,
	   String from,
	   String to)
	   throws Exception
	{
		long nStartTime = System.currentTimeMillis();
		int days = 0;

		// If either bound is null, days stays 0 and only the current day is fetched.
		if (from != null && to != null)
		{
			GregorianCalendar fromDate;
			GregorianCalendar toDate;
			// Both strings must contain a space; only the date part before the first space is
			// parsed.
			String fromDateString = from.substring(0, from.indexOf(' '));
			String toDateString = to.substring(0, to.indexOf(' '));

			synchronized (getFromDate())
			{
				((CSValue)getFromDate()).setValue(fromDateString);
				fromDate = getFromDate().toDate();
				((CSValue)getFromDate()).setValue(toDateString);
				toDate = getFromDate().toDate();
			}

			// The negated divisor makes days a non-positive offset back from today. For example, a
			// start date three days before the end date gives 259200000 ms / -86400000 = -3. The
			// cast applies to the quotient, so the millisecond difference is divided as a long
			// value first.
			days = (int)((toDate.getTimeInMillis() -
				fromDate.getTimeInMillis()) / -(1000 * 60 * 60 * 24));
		}

		return getChartIntradayObject(quoteKey, nStartTime, days, 0);
	}

	/**
	 * Collects the intraday chart data page by page for each day from
	 * fromDay to toDay.
	 */
	public MdalDataObject[] getChartIntradayObject(
	   IQuoteKey quoteKey,
		long nStartTime,
		int fromDay,
		int toDay)
		throws QuoteContainerException
	{
		quoteKey.checkAndGuessType();

		int retCnt = 0;

		String resolutionDay = OSGiServices.get(
			IConfigurationService.class).getString(
			   "push.intradaylist.resolutionDay");

		String resolutionDayLast = OSGiServices.get(
			IConfigurationService.class).getString(
			   "push.intradaylist.resolutionDayLast");

		ArrayList intradayInfoList = new ArrayList();

		int maxEntries = 20000;

		// Day offsets are relative to today; offset 0 is the current day.
		for (int currentDay = fromDay; currentDay <= toDay; currentDay++)
		{
			int currentDayToSet = currentDay;

			// The default is "1s". A non-empty resolutionDay overrides it, and for day 0 a
			// non-empty resolutionDayLast takes precedence.
			String currentResolution = "1s";

			if (resolutionDay.length() > 0)
				currentResolution = resolutionDay;

			if (currentDayToSet == 0)
			{
				if (resolutionDayLast.length() > 0)
					currentResolution = resolutionDayLast;
			}

			MdalDataObject currentObject;

			// Results for one day are fetched in pages of at most maxEntries rows. Pages are
			// numbered from 0.
			int currentPage = 0;

			do
			{
				// field and parameter ids of the chart intraday request
				MdalDataRequest request = new MdalDataRequest();
				request.addField(4);
				request.addParameter(
					20,
					convertToMdalQuoteKey(quoteKey));
				// The same day offset is sent under both parameter ids.
				request.addParameter(
					26,
					new Integer(currentDayToSet));
				request.addParameter(
					41,
					new Integer(currentDayToSet));
				request.addParameter(
					40,
					currentResolution);
				request.addParameter(
					25,
					new Integer(maxEntries));
				request.addParameter(
					42,
					new Integer(currentPage));

				currentObject = sendRequest(request);

				if (currentObject != null)
				{
					if (currentObject.getNumberOfRows() > 0)
					{
						// Only pages with rows are collected, so the result can hold several pages
						// for one day or none at all.
						intradayInfoList.add(currentObject);

						currentPage += 1;

						// A page with fewer than maxEntries - 1 rows is taken as the last one. For
						// example, 19998 rows stops the loop, while 19999 rows requests the next
						// page.
						if ((currentObject.getNumberOfRows() + 1) < maxEntries)
						   break;
					}
					else
						break;
				}
				else
				{
					// With no session, the loop stops for this day and moves on to the next.
					break;
				}
			}
			while(true);

			retCnt += 1;
		}

		long nMilliDiffTime = System.currentTimeMillis() - nStartTime;
		logger.log(
			4,
			"getIntradayQuotes time: " + nMilliDiffTime);

		MdalDataObject[] retValues =
			new MdalDataObject[intradayInfoList.size()];
		intradayInfoList.toArray(retValues);

		// Error checks walk the collected pages, last first; a day without rows has none.
		int retSize = retValues.length;
		while (--retSize > -1)
		{
			checkError(retValues[retSize], quoteKey);
		}

		return retValues;
	}

	/**
	 * Returns the currency of the given quote.
	 */
	public CSValue getCurrency(IQuoteKey quoteKey)
	{
		CSValue retValue = null;
		ICSValueFactory valueFactory = OSGiServices.get(
			ICSValueFactory.class);

		// A value object is always returned. It stays unset when there is no session or the
		// request fails, and failures are only logged.
		retValue = valueFactory.getCSValueObject(27);

		try
		{
			MdalDataObject obj = getQuotes(quoteKey);

			if (obj != null)
			{
				retValue.setLocalizedValue(obj.getStringValue("ID_CURRENCY"));
			}
		}
		catch (Exception e)
		{
			logger.log(1, e);
		}

		return retValue;
	}

	/**
	 * Builds an order book from the bid and ask values of the quote.
	 * 
	 * @param quoteObject the quote
	 * @return the order book, or null if the quote is null or invalid
	 */
	private IOrderBook toOrderBook(MdalDataObject quoteObject)
	{
		// Any failure while reading fields is logged and turns into a null result.
		if (quoteObject == null)
			return null;

		try
		{
			OrderBook o = new OrderBook();

			Integer bidVolume = quoteObject.getIntValue("VOLUME_BID");
			Double bid = quoteObject.getFloatValue("BID");

			o.setBidValues(bidVolume, bid);

			Integer askVolume = quoteObject.getIntValue("VOLUME_ASK");
			Double ask = quoteObject.getFloatValue("ASK");

			o.setAskValues(askVolume, ask);

			Double intdicativePrice =
				quoteObject.getFloatValue("INDICATIVE_PRICE");

			String tradingPhase = quoteObject.getStringValue("TRADING_PHASE");
			o.setTradingPhase(tradingPhase);

			// The indicative price is only set when the quote counts as being in an auction phase.
			if (this.isAuctionPhase(quoteObject.getDateValue(
				"INDICATIVE_PRICE_TIME"),
				quoteObject.getDateValue("DATE_TODAY"),
					quoteObject.getDateValue("TIME_LAST"), bid, ask,
					tradingPhase))
			{
				o.setIndicativePrice(intdicativePrice);
			}

			return o;
		}
		catch (Exception e)
		{
			logger.log(1, e);
			return null;
		}
	}

	/**
	 * isAuctionPhase - prüft auf Auktionsphase
	 * 
	 * @param indicativePriceTime
	 * @param dateToday
	 * @param timeLast
	 * @param bid
	 * @param ask
	 * @param tradingPhase
	 * @return true if the quote is in an auction phase
	 */
	public boolean isAuctionPhase(
	   Date indicativePriceTime,
	   Date dateToday,
	   Date timeLast,
	   Double bid,
	   Double ask,
	   String tradingPhase)
	{
		//Modifikation abhängig		
		if (!ClassResolver.isModification("PRO"))
		{
			// Outside the "PRO" modification, no phase is ever treated as an auction.
			return false;
		}
		
		// VOLA counts as an auction only when timeLast is set, neither bid nor ask is present, and
		// the time comparison below holds.
		if ("VOLA".equals(tradingPhase))
		{
			if (timeLast != null)
			{
				if (dateToday == null || timeLast == null)
				{
					if (bid == null && ask == null)
					{
						return true;
					}
				}

				else
				{
					GregorianCalendar diffStart = new GregorianCalendar();
					diffStart.setTime(timeLast);

					GregorianCalendar dateTodayCal = new GregorianCalendar();
					dateTodayCal.setTime(dateToday);

					GregorianCalendar timeLastCal = new GregorianCalendar();
					timeLastCal.setTime(timeLast);

					diffStart.set(
					   dateTodayCal.get(GregorianCalendar.YEAR),
					   dateTodayCal.get(GregorianCalendar.MONTH),
					   dateTodayCal.get(GregorianCalendar.DAY_OF_MONTH));

					boolean auctionPhase =
						diffStart.getTime().getTime() <=
							timeLastCal.getTimeInMillis();

					if (auctionPhase && bid == null && ask == null)
					{
						return true;
					}
				}                
			} 
		}
          
		else if (
		   "OCALL".equals(tradingPhase)
			   || "ICALL".equals(tradingPhase)
			   || "CCALL".equals(tradingPhase))
		{
			if (timeLast != null)
			{
				if (dateToday == null || timeLast == null)
				{
					if (bid == null && ask == null)
					{
						return true;
					}
				}

				else
				{
					if (bid == null && ask == null)
					{
						return true;
					}
				}
			}
		}
		
		// Any other trading phase, including null, is never an auction.
		return false;
	}
	
 /**
	* Requests the quote and builds its order book.
	* 
	* @param key the quote key
	* @return the order book, or null if there is none
	*/
	private IOrderBook getBidAsk(IQuoteKey key)
	{
		try
		{
			MdalDataObject quoteObject = getQuotes(key);
      
			if( quoteObject == null )
				return null;

			return toOrderBook(quoteObject);
		}
		catch (Exception e)
		{
			logger.log(1, e);
			return null;
		}
	}

	/**
	 * Requests the quotes and builds an order book for each of them.
	 * 
	 * @param keyList the quote keys
	 * @param create  true to send create requests
	 * @return the order books, or null if there are none
	 */
	private List getBidAskList(Collection keyList, boolean create)
	{
		try
		{
			MdalDataObject[] quoteObjects = null;
			
		  if( create )  
			 quoteObjects = requestCreateQuotes(keyList);
			else		
			 quoteObjects = requestQuotes(keyList);
			
			if( quoteObjects == null )
			  return null;
			  
			// retValues.get(i) belongs to the i-th key. An entry is null where its order book
			// could not be built.
			List retValues = new ArrayList();
      
			for( int i = 0; i < quoteObjects.length; i++ ) 
			  retValues.add(toOrderBook(quoteObjects[i]));
        
			return retValues;
		}
		catch (Exception e)
		{
			logger.log(1, e);
			return null;
		}
	}

	/**
	 * getBidAskValue
	 * 
	 * @param key the quote key
	 * @return the order book, or null if there is none
	 */
	public IOrderBook getBidAskValue(IQuoteKey key)
	{
		return getBidAsk(key);
	}

	/**
	 * getBidAskValues
	 * 
	 * @param keyList the quote keys
	 * @param create  true to send create requests
	 * @return the order books, or null if there are none
	 */
	public List getBidAskValues(Collection keyList, boolean create)
	{
		return getBidAskList(keyList, create);
	}
  
	/**
	 * Errors are only recorded on the key and never thrown, so callers still return obj.
	 */
	private void checkError(MdalDataObject obj, IQuoteKey quoteKey)
	{
		if (obj == null)
		{
			 quoteKey.setExternalError(
				 OSGiServices.get(IPushSessionManager.class).createError("NO SESSION", null, null)); 
			
			return;
		}	

		if (!obj.wasStatusOk())
		{
			 quoteKey.setExternalError(
				 OSGiServices.get(IPushSessionManager.class).createError(obj.toString(), obj.getStatusMessage(), null)
			 );			
		}
	}

	public ArrayList getOrderBook(IQuoteKey quoteKey)
		throws QuoteContainerException
	{
		MdalDataObject obj = null;

		ArrayList orderBookList = new ArrayList();

		try
		{
			obj = getSecondLevelQuote(quoteKey);

			if (obj != null)
			{
				int size = obj.getNumberOfRows();

				// Row 0 is skipped and order book levels start at row 1.
				int startIndex = 1;
         
				Double ask;
				Integer askVolume;
				Integer askParticipants;

				Double bid;
				Integer bidVolume;
				Integer bidParticipants;

				for (int i = startIndex; i < size; i++)
				{
					ask      = obj.getFloatValue(i, "ASK");
					// Volumes arrive as floating point numbers and are truncated to int. A missing
					// volume makes the whole call fail with QuoteContainerException.
					askVolume = new Integer(obj.getFloatValue(i,"VOLUME_ASK").intValue());
					askParticipants = obj.getIntValue(i,"NUMBER_ORDERS_ASK");

					bid      = obj.getFloatValue(i, "BID");
					bidVolume = new Integer(obj.getFloatValue(i, "VOLUME_BID").intValue());
					bidParticipants = obj.getIntValue(i,"NUMBER_ORDERS_BID");

					OrderBook o = new OrderBook();
               
           // Setter failures are logged, and the partly filled level is still added.
           try
           {
						 o.setAskPrice(ask);
						 o.setAskVolume(askVolume);
						 o.setAskParticipants(askParticipants);

						 o.setBidPrice(bid);
						 o.setBidVolume(bidVolume);
						 o.setBidParticipants(bidParticipants);
           }
           catch(Exception e) 
           {
						logger.log(1, e);
           } 

					 orderBookList.add(o);
        
				}
			} // obj != null
		}
		catch (Exception e)
		{
			throw new QuoteContainerException(e);
		}

		return orderBookList;
	}

	@Override
	public MdalQuoteKey convertToMdalQuoteKey(IQuoteKey quoteKey)
	{
		// No quote id is given here; the overload below passes one explicitly.
		return new PushBackendQuoteKey(null,
				quoteKey.getSecurityCode(),
				quoteKey.getSecurityCodeType(),
				quoteKey.getStockExchangeId());
	}

	@Override
	public MdalQuoteKey convertToMdalQuoteKey(IQuoteKey quoteKey, String quoteId)
	{
		return new PushBackendQuoteKey(
			quoteId,
			quoteKey.getSecurityCode(),
			quoteKey.getSecurityCodeType(),
			quoteKey.getStockExchangeId());
	}

	/**
	 * Creates the shared date value on first use if loadService could not create it.
	 */
	protected IDateCSValue getFromDate()
	{
		if (fromDate == null)
		{
			fromDate = (IDateCSValue)OSGiServices.get(ICSValueFactory.class).getCSValueObject(
				   7);
		}
		return fromDate;
	}

}
