package com.brataza.brokerage.startrader.businessmodel.validators.de;

import com.brataza.brokerage.startrader.businessmodel.CurrencyService;
import com.brataza.brokerage.startrader.businessmodel.de.CurrencyServiceDE;
import com.brataza.brokerage.startrader.businessmodel.de.ExchangeRateDE;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckCourse;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassifiedException;

import java.util.HashMap;

/**
 * Price source for one quote key. It listens to first-level push data, keeps the latest quote,
 * currency, time and unit note, and converts prices into EUR. Both constructors block the caller
 * for up to two seconds while waiting for the first complete data set.
 */
public class PriceCheckCourseDE extends PriceCheckCourse implements IUpdateListener
{
   // logging device
   private static Logger logger = Logger.getLogger(PriceCheckCourseDE.class.getName());
   
   public static final String DEFAULT_CURRENCY = "EUR";
   public static final String DEFAULT_UNIT_NOTE = "piece";
   public static final String PERCENT_UNIT_NOTE = "percent";
   
   /**
    * NONE lasts until the first complete data set arrives, and READY follows it. CONVERTING is set
    * only while convertToEuro runs, and its finally block always resets the state to READY.
    */
   private static final int STATE_NONE = 0;
   private static final int STATE_CONVERTING = 1;
   private static final int STATE_READY = 2;
   
   private IQuoteKey quoteKey;
   private IFirstLevel firstLevel = null;

   private CSValue lastQuote;
   private CSValue currency;
   private CSValue lastTime;
   private CSValue dateToday;
   private CSValue unitNote;
   
   private int state = STATE_NONE;
   
   private HashMap<String,ExchangeRateDE> exchangeRates;
   private long startTime;
   
   private boolean closeRequested = false;

   /*
    * Registers as first level listener for the given quote key and waits
    * up to two seconds for the first data.
    *
    * <p>The instance created by this constructor remains registered until the
    * close() method is called.</p>
    */

    public PriceCheckCourseDE(IQuoteKey quoteKey)
    {
       try
       {
    	  // startTime also sets the two-second deadline that getExchangeRate waits against.
    	  resetTimer();
          
          this.quoteKey = quoteKey;
          // register as first level listener.
          IFirstLevelRealtimeManager realTimeManager = OSGiServices.get(IFirstLevelRealtimeManager.class);
          realTimeManager.addFirstLevelListener(this.quoteKey, this);
          // The wait ends either on notify from valueChanged or after 2000 ms. In both cases the
          // constructor returns, so callers have to check isReady().
          synchronized( this)
          {
             wait(2000); // wait for data or timeout
          }
       }
       catch( Exception exc)
       {
          // Any failure, including an interruption, is only logged. The object then stays in
          // STATE_NONE.
          logger.log(1, exc);
       }
    }
    
    /*
     * Creates a separate quote key with the "ALL" exchange from the security
     * code of the given key, registers as first level listener for it and
     * waits up to two seconds for the first data.
     */

     public PriceCheckCourseDE(IQuoteKey quoteKey, String currencyCode)
     {
        try
        {
     	  resetTimer();
         
          // create our own quote key
          this.quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(quoteKey.getSecurityCode(), quoteKey.getSecurityCodeType(), "ALL");
          // register as first level listener.
          IFirstLevelRealtimeManager realTimeManager = OSGiServices.get(IFirstLevelRealtimeManager.class);
          // This listens on a new key built from the same security code and code type with
          // exchange "ALL", not on the key passed in. currencyCode is not used.
          realTimeManager.addFirstLevelListener(this.quoteKey, this);
          synchronized( this)
          {
             wait(2000); // wait for data or timeout
          }
        }
        catch( Exception exc)
        {
           logger.log(1, exc);
        }
     }

    /**
     * This also becomes true after any convertToEuro call, because that method sets READY in its
     * finally block even when no data has arrived.
     */
    public boolean isReady()
    { 
       return state == STATE_READY;
    }

    /**
     * Gets the value of last sales price of the quote inquired.
     * @return last sales price of the quote inquired.
     */
    public double getLastPriceValue()
    {
       try
       {
          return lastQuote.toDouble();
       }
       catch(Exception e)
       {
          return Double.NaN;
       }
    }

    /**
     * Restarts the two-second window that getExchangeRate waits against.
     */
    public void resetTimer()
    {
       startTime = System.currentTimeMillis();
    }
    
    /**
     * If push data has not been initialized yet, removal is deferred: closeRequested makes the
     * next valueChanged call run close again.
     */
    public void close()
    {
       if (firstLevel != null)
       {
          firstLevel.removeFirstLevelListener(this);
          closeRequested = false;
       }
       else
      {
          closeRequested = true;
       }
    }

    /**
     * Copies all five fields on every push event that carries no error flag. READY is set, and the
     * waiting constructor woken, only on the first event where quote, currency, time and unit note
     * are all present. pushInitialized also calls this with a null event.
     */
    public void valueChanged(IPushEvent pushEvent)
    {
       if(closeRequested)
       {
          close();
       }
       
       // first error must be checked
       if (!firstLevel.getFirstLevelOnvistaErrors().hasError())
       {
          lastQuote = firstLevel.getLastQuote();
          currency = firstLevel.getCurrency();
          lastTime = firstLevel.getLastTime();
          dateToday = firstLevel.getDateToday();
          unitNote = firstLevel.getUnitNote();
          if (lastQuote != null && !lastQuote.isNull() && currency != null && !currency.isNull() &&
        	 	lastTime != null && !lastTime.isNull()  && unitNote != null && !unitNote.isNull())
          {
             // Only the move out of NONE sends a notify. A state of CONVERTING is left untouched.
             if (state == STATE_NONE)
          	 {
          		state = STATE_READY;
			    synchronized( this)
			    {
			       notify();
			    }
          	 }
          }
       }
    }

    /**
     * Converts the inquired price into euro.
     * @param price has to be convertes
     * @param currencyCode price currency
     * @return price in euro
     */
    public double convertToEuro(double price, String currencyCode)
    {
       try
       {
          // default value is piece so as not to do anything
          String unitNoteString = DEFAULT_UNIT_NOTE; 
          // Without a unit note the price is treated as a per-piece price.
          if (unitNote != null)
          {
             unitNoteString = unitNote.getSystemValue();
          }
 
          state = STATE_CONVERTING;
          
          // Any unit other than piece or percent is overwritten with piece on the shared unitNote.
          // The local unitNoteString keeps the old value, so this call still reaches the exception
          // below and returns NaN.
          if (!DEFAULT_UNIT_NOTE.equals(unitNoteString) && !PERCENT_UNIT_NOTE.equals(unitNoteString)) //not piece or percent: conversion to piece
          {
             try
             {
                unitNote.setValue(DEFAULT_UNIT_NOTE);
             }
             catch (Exception exc)
             {
                logger.log(1, exc);
             }
          }
          if (DEFAULT_CURRENCY.equals(currencyCode) && DEFAULT_UNIT_NOTE.equals(unitNoteString))
          {
             return price;
          }
          if (!DEFAULT_CURRENCY.equals(currencyCode))
          {
             // durch entsprechenden Devisenkurs teilen
             ExchangeRateDE exchangeRate = getExchangeRate(currencyCode);
             if (DEFAULT_UNIT_NOTE.equals(unitNoteString))
             {
                // For example, 100 at a rate value of 1.25 gives 80. If no rate was obtained, this
                // line throws and the method returns NaN.
                return price/exchangeRate.get(283).toDouble(); 
             }
             else
             if (PERCENT_UNIT_NOTE.equals(unitNoteString)) 
             {
            	 // A percent quote is scaled first: 98.5 at a rate value of 1.25 gives 0.985 /
            	 // 1.25 = 0.788.
            	 return (price/100.0) / exchangeRate.get(283).toDouble();
             }
          }
          // For example, 98.5 percent becomes 0.985.
          if ((DEFAULT_CURRENCY.equals(currencyCode) && PERCENT_UNIT_NOTE.equals(unitNoteString)))
          {
             // percent quote: divide by 100
             return (price/100.0);
          }
          else
          {
              throw new RuntimeException( "unexpected combination of UNIT_NOTE and CURRENCY: " + unitNoteString + " " + currencyCode);
          }
       }
       catch (Exception exc)
       {
          // Every failure is logged and ends in NaN.
          logger.log(1, exc);
       }
       finally
       {
          state = STATE_READY;
       }
       return Double.NaN;
    }

    public long getLastCourseTimeinMsec()
    {
       try
       {
          // Taken from dateToday, not lastTime. Returns 0 when that value is missing or cannot be
          // converted.
          return dateToday.toDate().getTimeInMillis();
       }   
       catch (Exception exc)
       {
          return 0;
       }
    }

    public String getDefaultCurrency()
    {
       try
       {
          // Returns the currency as delivered by the push data, or EUR when none has arrived yet.
          return currency.getSystemValue();
       }   
       catch (Exception exc)
       {
          return DEFAULT_CURRENCY;
       }
    }
    
    /**
     * Rates are cached per currency for the lifetime of this object. On a cache miss a separate
     * thread queries the currency service while this thread waits. A rate that arrives after the
     * wait is still cached for the next call. Returns null when no rate is available.
     */
    protected ExchangeRateDE getExchangeRate( final String currencyCode)
    {
       // initialize exchange rate directory
       if (exchangeRates == null)
       {
    	   exchangeRates = new HashMap<String,ExchangeRateDE>();
       }
       
       ExchangeRateDE rate = exchangeRates.get(currencyCode);
       
       if (rate == null)
       {
          // set by the retriever, under the same lock, before it notifies
          final boolean[] retrieved = { false };
    	   // enter a thread so that we can wait in here without getting blocked
          Thread exchangeRateRetriever = new Thread()
          {
             @Override
             public void run()
             {
                try
                {                    
                    // On any exception nothing is cached, but the waiter is still notified so it
                    // does not sit out the full window, or wait for good once it has passed.
                    CurrencyServiceDE currencyService = (CurrencyServiceDE) OSGiServices.get(CurrencyService.class);
                    ExchangeRateDE exchangeRate = currencyService.getExchangeRate(currencyCode, null);
                    exchangeRates.put(currencyCode, exchangeRate);
                }
                catch(ClassifiedException ce)
                {
                    // nothing to do here
                }
                finally
                {
                   synchronized( PriceCheckCourseDE.this)
                   {
                      retrieved[0] = true;
                      PriceCheckCourseDE.this.notify();
                   }
                }
             }
          };
          
          exchangeRateRetriever.start();
          
	      try
	      {
	         // wait until there is data or timeout
	         synchronized( this)
	         {
	            // This is the time left in the window, and the wait ends with it at the latest.
	            // Once the window has passed the value is 0, and the wait lasts until the retriever
	            // is done, which it may be already.
	            long timeLeft = Math.max(0,startTime+2000 - System.currentTimeMillis());
	            while (!retrieved[0])
	            {
	               wait(timeLeft);
	               if (timeLeft > 0) break;
	            }
	         }
	      }
	      catch( Exception exc) // ignore
	      {
	      }
          rate = exchangeRates.get(currencyCode);

       } // end of if (rate == null)

       return rate;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void pushInitialized( Object realTimeData)
    {
       logger.log(4, "Push init:" + (System.currentTimeMillis() - startTime));
       if (realTimeData instanceof IFirstLevel)
       {
          firstLevel = (IFirstLevel)realTimeData;
          unitNote = firstLevel.getUnitNote();
       }
       // Processes the initial data once as if a change had arrived, so a set that is already
       // complete wakes the constructor.
       if (firstLevel != null)
       {
          valueChanged(null);
       }
    }    
}
