/*
 * Turns an Mdal data object for a first-level subscription into a push event. A failed status
 * yields an error event with a localized exception and the backend request and status message.
 * Otherwise the changed attribute names of the chosen update event are sorted into quote, bid/ask
 * or other categories.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalUpdateEvent;
import com.brataza.mdal.backend.Subscription;
import com.brataza.service.bm.marketdata.exceptions.QuoteContainerException;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;

/**
 * Callback for Mdal data objects containing first level push data.
 */
public class FirstLevelCallback extends MdalCallback 
{
	/**
	 * Attribute name sorted into the QUOTE category below, alongside the literal names listed
	 * there.
	 */
	protected static String TODAY_NUM_QUOTES = "TODAY_NUM_QUOTES";
	
	public FirstLevelCallback(IRealTimeQuoteContainer aQuoteContainer)	
	{
		super(aQuoteContainer);
	}

	@Override
	IPushEvent getPushEvent(MdalDataObject aDataObject, Subscription aSubscription, IQuoteContainer quoteContainer)
	{
		// On the error path the event uses the quoteContainer argument, while the normal path
		// below uses the callback's own container from getQuoteContainer().
		if (!aDataObject.wasStatusOk())
		{
			PushEvent newEvent = new PushEvent(IPushEvents.FIRST_LEVEL, IPushEvents.ERROR);
			newEvent.setQuoteContainer(quoteContainer);
			
			final QuoteContainerException exception = new QuoteContainerException(
					OSGiServices.get(ResourceManager.class).getLocalizedString("error.push.no.result"));
			
			newEvent.setInfo(OSGiServices.get(IPushSessionManager.class).createError(aDataObject.getBackendRequestString(), aDataObject.getStatusMessage(), exception));

			return newEvent;
		}
		
		MdalUpdateEvent updateEvent = getEvent(aDataObject); 

		String[] updatedAttributes = null;
		if (updateEvent != null)
			updatedAttributes = updateEvent.getUpdatedAttributeNames();
		
		PushEvent newEvent = new PushEvent(IPushEvents.FIRST_LEVEL, IPushEvents.NONE);
		newEvent.setQuoteContainer(getQuoteContainer());
		
		int loopCount;
		// Without an update event or a name list there is no way to tell what changed, so the else
		// branch cumulates QUOTES_ALL.
		if (updatedAttributes != null)
		{
			for (loopCount = 0; loopCount < updatedAttributes.length; loopCount++)
			{
				String attrName = updatedAttributes[loopCount];
				
				// Each changed name cumulates one category on the same event. A tick naming
				// BID_PRICE then LAST_PRICE cumulates BID_ASK, then QUOTE, and any name not listed
				// here counts as QUOTE_OTHER.
				if (TODAY_NUM_QUOTES.equals(attrName) || 
					"LAST_PRICE".equals(attrName) ||
					 "LAST_VOLUME".equals(attrName) ||
					 "TIME_LAST".equals(attrName) ||
					 "INDICATIVE_PRICE".equals(attrName) ||
					 "POTENTIAL_VOLUME".equals(attrName) ||
					 "INDICATIVE_PRICE_TIME".equals(attrName))
				{					
					newEvent.cumulate(IPushEvents.QUOTE);
				}				
				else if ("BID_PRICE".equals(attrName) ||
						"ASK_PRICE".equals(attrName) ||
						"BID_VOLUME".equals(attrName) ||
						"ASK_VOLUME".equals(attrName) )
				{					
					newEvent.cumulate(IPushEvents.BID_ASK);
				}
				else
				{
					newEvent.cumulate(IPushEvents.QUOTE_OTHER);
				}				
			}
		}
		else
			newEvent.cumulate(IPushEvents.QUOTES_ALL);
		
		return newEvent;
	}
		
	/**
	 * For list objects the update event at index 1 replaces the one from getUpdateEvent(). For
	 * other objects the plain update event, possibly null, is returned.
	 */
	public static MdalUpdateEvent getEvent(final MdalDataObject aDataObject)
	{
		MdalUpdateEvent updateEvent = aDataObject.getUpdateEvent();
		
		if (aDataObject.isListObject())
		{
			updateEvent = aDataObject.getUpdateEvent(1);
		}
		return updateEvent;
	}


}
