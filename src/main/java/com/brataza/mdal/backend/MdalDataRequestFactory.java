/*
 * Builds the MdalDataRequest objects that callers hand to the push backend. Each static method
 * creates a new request, adds one or more numeric field ids, stores its arguments as parameters
 * under constant or numeric keys, and returns it. Most methods take an MdalQuoteKey and store it
 * under QUOTE_KEY. The second-level method also asks the MdalSubscriptionController singleton for
 * quality and depth, so its result depends on how that controller is configured at call time. The
 * two conversion methods build one request per quote key in list order, and the variant that takes
 * derivative futures writes the chosen exchange back into each key.
 */
package com.brataza.mdal.backend;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class MdalDataRequestFactory
{
    /**
     * The request carries the quote key, the quality string and a block size that the subscription
     * controller works out for this key.
     */
    public static MdalDataRequest createSecondLevelManagerCreateRequestRequest(MdalQuoteKey quoteKey)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(2);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
		// While the controller is inactive, the quality is the constant BST. While it is active,
		// the quality comes from the role's Depth settings, or is DLY when no setting matches.
		request.addParameter(MdalConstants.QUALITY, MdalSubscriptionController.getInstance().getQuality(quoteKey));
		// The block size is the configured offset plus the levels for this key. For example, an
		// offset of 2 and 5 levels give a block size of 7.
		request.addParameter(MdalConstants.BLOCK_SIZE, new Integer(MdalSubscriptionController.getInstance().getLevelsMax(quoteKey)));
        return request;
    }

    public static MdalDataRequest createPullQuoteManagerGetOrderBookListRequest(MdalQuoteKey quoteKey)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(2);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        return request;
    }

    public static MdalDataRequest createPullQuoteManagerGetChartIntradayObject(MdalQuoteKey quoteKey, long l, int amount)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(4);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        // The amount is boxed and stored under key 26. The long argument is not put into the
        // request.
        request.addParameter(26, new Integer(amount));
        return request;
    }
    
    /**
     * Both calendars are stored as given, so the caller must not change them after building the
     * request.
     */
    public static MdalDataRequest createPullQuoteManagerGetHistoricQuotesVersion2Request(MdalQuoteKey quoteKey, Calendar startDate, Calendar endDate)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(4);

        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        request.addParameter(MdalConstants.DATE_FROM, startDate);
        request.addParameter(MdalConstants.DATE_TO, endDate);

        return request;
    }
    
    public static MdalDataRequest createGetEarningListRequest(MdalQuoteKey quoteKey, Calendar startDate, String calendarFilter)
    {
        MdalDataRequest request = new MdalDataRequest();

        request.addField(43);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        request.addParameter(MdalConstants.DATE_FROM, startDate);
        // When no filter is given, the request has no entry under key 200, rather than an entry
        // holding null.
        if (calendarFilter != null) {
            request.addParameter(200, calendarFilter);     
        }
        

        return request;
    }

    /**
     * Builds an intraday quotes request from a start time, a block size, a sort direction, a count
     * string and an array of record types.
     */
    public static MdalDataRequest createPullQuoteManagerGetIntradayQuotesObject(MdalQuoteKey quoteKey, Calendar startTime, int size, boolean descending, String count, String[] satzarten)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(12);

        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        request.addParameter(207, startTime);
        request.addParameter(MdalConstants.BLOCK_SIZE, new Integer(size));
        // The boolean becomes one of two fixed strings: true gives DESCENDING and false gives
        // ASCENDING.
        request.addParameter(MdalConstants.SORT_ORDER, (descending ? "DESCENDING" : "ASCENDING"));
        request.addParameter(40, count);
        // The array itself is stored, so later changes to it by the caller show up in the request.
        request.addParameter(208, satzarten);

        return request;
    }
    
    public static MdalDataRequest createPullQuoteManagerGetAmountTotalRequest(MdalQuoteKey quoteKey)
    {
        MdalDataRequest request = new MdalDataRequest();
        
        request.addField(4);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        
        return request;
    }

    public static MdalDataRequest createPullquoteManagerGetQuoteRequest(MdalQuoteKey quoteKey)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(1);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        return request;
    }
    
    public static MdalDataRequest createFirstLevelManagerRequest(MdalQuoteKey quoteKey)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(1);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        return request;
    }
    /**
     * Asks for field 1 like the plain first-level request, then adds fields 167 and 140 to the
     * same request.
     */
    public static MdalDataRequest createFirstLevelManagerCreateRequestETR(MdalQuoteKey quoteKey)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(1);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        request.addField(167);
        request.addField(140);
        return request;
    }

    public static MdalDataRequest createDerivativeDescriptorRequest(String derivativeDescriptorFilename)
    {
      MdalDataRequest request = new MdalDataRequest();
      request.addField(222);
      request.addParameter(223, derivativeDescriptorFilename);
      return request;
    }

    /**
     * Asks for five fields in one request.
     */
    public static MdalDataRequest createFirstLevelManagerCreateRequestRequestMultiple(MdalQuoteKey quoteKey)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(1);
        request.addField(13);
        request.addField(170);
        request.addField(140);
        request.addField(179);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        // The price types are passed as a single comma-separated string, not as separate
        // parameters.
        request.addParameter(MdalConstants.ID_TYPE_PRICE, "179,180");
        return request;
    }

    /**
     * Builds one request per quote key, each asking for fields 6 and 177. The array has the list's
     * size, so an empty list gives an empty array, and every element must be an MdalQuoteKey or
     * the cast fails.
     */
    public static MdalDataRequest[] createPushSessionManagerConvertClassFutureToDerivativeCode(List quoteKeys)
    {
        MdalDataRequest requests[] = new MdalDataRequest[quoteKeys.size()];
        int i = 0;
        for (Iterator it = quoteKeys.iterator(); it.hasNext(); i++)
        {
            MdalQuoteKey quoteKey = (MdalQuoteKey) it.next();
            MdalDataRequest request = new MdalDataRequest();
            request.addField(6);
            request.addField(177);
            request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
            requests[i] = request;
        }

        return requests;
    }

    /**
     * Builds one request per quote key from the derivative-futures object at the same index. The
     * array therefore needs at least as many elements as the list, and each element must be
     * non-null.
     */
    public static MdalDataRequest[] createPushSessionManagerConvertClassFutureToDerivativeCode(List quoteKeys, MdalDataObject derivativeFutures[])
    {
        MdalDataRequest requests[] = new MdalDataRequest[quoteKeys.size()];
        int i = 0;
        MdalQuoteKey quoteKey;
        for (Iterator it = quoteKeys.iterator(); it.hasNext();)
        {
            quoteKey = (MdalQuoteKey) it.next();
            MdalDataObject derivativeFuture = derivativeFutures[i];
            // lowest row whose rolling future symbol ends with the security class, row 1 if none matches
            int row = 1;
            // Rows are numbered from 1 and scanned from the last row down, and each match
            // overwrites row. For example, with four rows that match at rows 2 and 4, row ends as
            // 2. With zero rows the loop never runs.
            for (int candidate = derivativeFuture.getNumberOfRows(); candidate > 0; candidate--)
            {
                String rollingFuture = derivativeFuture.getStringValue(candidate, "SYMBOL_ROLLING_FUTURE");
                if (rollingFuture != null && rollingFuture.endsWith(quoteKey.getSecurityClass()))
                {
                    row = candidate;
                }
            }
            // The instrument id and the exchange code come from the same chosen row, so the two
            // values always belong together.
            Integer idInstrumentFuture = derivativeFuture.getIntValue(row, "ID_INSTRUMENT_FUTURE");
            String stockExchangeId = derivativeFuture.getStringValue(row, "CODE_EXCHANGE");
            MdalDataRequest request = new MdalDataRequest();
            request.addField(176);
            request.addParameter(MdalConstants.ID_INSTRUMENT_FUTURE, idInstrumentFuture);
            request.addParameter(149, stockExchangeId);
            // This changes the caller's quote key in place: after the call, its exchange id is the
            // code from the chosen row.
            quoteKey.setStockExchange(stockExchangeId);
            requests[i] = request;
            i++;
        }

        return requests;
    }

    /**
     * Puts the list quote code under key 31 with field 9. The future-creation request below uses
     * the same field and key.
     */
    public static MdalDataRequest createInstrumentPushCodeManagerGetFutureCodeFromProviderRequest(String listQuoteCode)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(9);
        request.addParameter(31, listQuoteCode);
        return request;
    }

    /**
     * Adds the start and end dates under keys 33 and 34 to the same field-9 request shape.
     */
    public static MdalDataRequest createInstrumentPushCodeManagerCreateFutureRequest(String futureDescription, GregorianCalendar startDate, GregorianCalendar endDate)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(9);
        request.addParameter(31, futureDescription);
        request.addParameter(33, startDate);
        request.addParameter(34, endDate);
        return request;
    }

    public static MdalDataRequest createPushSessionManagerAccessProvierDataFuturesRequest(String stockExchangeId, String securityClass)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(9);
        request.addParameter(28, stockExchangeId);
        request.addParameter(35, securityClass);
        return request;
    }

    /**
     * The index name and segment are stored as code and code type.
     */
    public static MdalDataRequest createIndexManagerRequest(String indexName, String indexSegment)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(8);
        request.addParameter(MdalConstants.CODE, indexName);
        request.addParameter(MdalConstants.CODETYPE, indexSegment);
        return request;
    }
    
    public static MdalDataRequest createPushSessionManagerGetSecurityInfoRequest(MdalQuoteKey quoteKey, String securityIdFieldName)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(5);
        request.addParameter(MdalConstants.QUOTE_KEY, quoteKey);
        request.addParameter(35, securityIdFieldName);
        
        // The check ignores case, so a name ending in "DE" or "de" adds field 175. A null name is
        // still stored under key 35, but no extra field is added.
        if(securityIdFieldName != null && securityIdFieldName.toLowerCase().endsWith("de"))
        {
            request.addField(175);
        }
        
        return request;
    }

    public static MdalDataRequest createPushSessionManagerAccessProvierDataOptionsRequest(String stockExchangeId, String securityClass)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(10);
        request.addParameter(28, stockExchangeId);
        request.addParameter(35, securityClass);
        return request;
    }

    public static MdalDataRequest createIndexManagerFrGetOnObjectForListRequest(String listQuoteCode)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(14);
        request.addParameter(MdalConstants.LIST_ID, listQuoteCode);
        return request;
    }
    
    /**
     * Each of the four derivative-list requests has no parameters and differs from the others only
     * by its single field id.
     */
    public static MdalDataRequest createIndexManagerDerivatesTurbosRequest()
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(15);
        return request;
    }

   public static MdalDataRequest createIndexManagerDerivatesTrackersRequest()
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(16);
        return request;
    }

    
   public static MdalDataRequest createIndexManagerDerivatesWarrantsRequest()
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(17);
        return request;
    }   


   public static MdalDataRequest createIndexManagerDerivatesCertificatesRequest()
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(18);
        return request;
    } 

    /**
     * Takes the same code and code-type parameters as the index request, but asks for field 19.
     */
    public static MdalDataRequest createIndexManagerIndexTopFlopRequest(String indexName, String indexSegment)
    {
        MdalDataRequest request = new MdalDataRequest();
        request.addField(19);
        request.addParameter(MdalConstants.CODE, indexName);
        request.addParameter(MdalConstants.CODETYPE, indexSegment);
        return request;
    }

}
