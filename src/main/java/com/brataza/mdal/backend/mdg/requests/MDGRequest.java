/*
 * Base type for the backend request builders; each subclass supplies createRequestStrings and
 * calls the static helpers here. The helpers turn a quote key into a TYPE=CODE query part, add
 * exchange, market and contributor parameters, and encode dates as yyyy-MM-dd, as month or year
 * look-back offsets, or as a month letter plus year. They read the quote key mapper, the exchange
 * mapper and the country from MdalConfig on every call. Apart from the shared logger and constants
 * they keep no state. The constructors only forward to BackendRequest.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.core.BackendRequest;
import com.brataza.mdal.config.MdalConfig;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** 
 * MDGRequest - is the generic supertype request of all
 * MDG requests. 
 * 
 */
public abstract class MDGRequest extends BackendRequest
{
    /**
     * Shared by all subclasses; the date helpers log caught exceptions through it, at levels 1 and
     * 4.
     */
    static Logger LOGGER = Logger.getLogger(MDGRequest.class.getName());
    /**
     * getLocalizedRequestString compares the quote key's exchange id with these two values to pick
     * the market or the all-markets parameters.
     */
    static final String OTC_EXCHANGE_ID = "OTC";
    static final String ALL_EXCHANGES_ID = "ALL";
    static final String UNDEFINED_CODE_U = "U";

    static final String ISIN_PARAM = "ISIN";

    // selects ID_EXCHANGE / ID_CONTRIBUTOR parameters
    static final int EXCHANGE_BY_ID = 1;
    // selects CODE_EXCHANGE / CODE_CONTRIBUTOR parameters
    static final int EXCHANGE_BY_CODE = 2;

    // order matters: the index is the calendar month
    private static char[] MONTH_CODES = { 'F', 'G', 'H', 'J', 'K', 'M', 'N', 'Q', 'U', 'V', 'X', 'Z' };

    /**
     * Parameter names used when the exchange or contributor is sent by code, as a market, or by
     * id.
     */
    final static String EXCHANGE_CODE_PARAM = "CODE_EXCHANGE";
    final static String MARKET_CODE_PARAM = "CODE_MARKET";
    final static String CONTRIBUTOR_CODE_PARAM = "CODE_CONTRIBUTOR";
    static final String EXCHANGE_ID_PARAM = "ID_EXCHANGE";
    static final String MARKET_PARAM = "MARKET";

    static final String DETAILS_PARAM = "DETAILS";
    static final String BLOCKSIZE_PARAM = "BLOCKSIZE";
    static final String OFFSET = "OFFSET";

    static final String RESOLUTION_PARAM = "RESOLUTION";
    static final String QUALITY = "QUALITY";
    static final String RANGE_PARAM = "RANGE";
    static final String AMOUNT_TOTAL_PARAM = "AMOUNT_TOTAL";
    static final String AMOUNT_PARAM = "AMOUNT";
    static final String SORT_PARAM = "SORT";
    static final String DESC_SUFFIX = "_DESC";
    /**
     * Holds both the name and the value, so callers add only the & in front of it.
     */
    static final String VERSION_PARAM = "VERSION=2";

    /**
     * Names written by getDateRangeVersion2: CODE_TYPE_OFFSET takes the unit M or Y, and
     * OFFSET_START_RANGE takes a negative count.
     */
    static final String RESOLUTION_CODE_PARAM = "CODE_RESOLUTION";
    static final String OFFSET_TYPE_PARAM = "CODE_TYPE_OFFSET";
    static final String OFFSET_START_PARAM = "OFFSET_START_RANGE";
    static final String OFFSET_END_PARAM = "OFFSET_END_RANGE";
    static final String QUALITY_PRICE_PARAM = "CODE_QUALITY_PRICE";
    static final String END_RANGE_PARAM = "DATETIME_TZ_END_RANGE";
    static final String MONTH_UNIT = "M";
    static final String YEAR_UNIT = "Y";

    public MDGRequest()
    {
        super();
    }

    /**
     * Both arrays are passed to BackendRequest exactly as given.
     */
    public MDGRequest(int[] mdalParams, int[] securityIdTypes)
    {
        super(mdalParams, securityIdTypes);
    }

    /**
     * Runs the key through the configured quote key mapper first, so the query carries the
     * provider's code type and code rather than the caller's. It returns TYPE=CODE, e.g. type ISIN
     * with code C gives ISIN=C.
     */
    protected static String getQuoteKeyRequestData(MdalQuoteKey qk)
    {
        // try to map the quote key
        MdalQuoteKey newQk = MdalConfig.getInstance().getQuoteKeyMapper().convertToProviderKey(qk);
        
        String idType = newQk.getSecurityCodeType();
        String code = newQk.getSecurityCode();
        // If either part is missing after mapping, the result is null instead of a half-formed
        // pair.
        if (idType == null || code == null)
        {
            return null;
        }
        StringBuffer buf = new StringBuffer(idType);
        buf.append("=").append(code);
        return buf.toString();
    }

    /**
     * Shortcut that uses the ID_EXCHANGE and ID_CONTRIBUTOR parameter names.
     */
    public static String getLocalizedRequestString(String basePath, MdalQuoteKey qk, String countryParam)
    {
        return getLocalizedRequestString(basePath, qk, countryParam, EXCHANGE_BY_ID);
    }
    
    /**
     * Assembles basePath?<quote key>[&exchange][&contributor]<countryParam>&LANG=<country>.
     * countryParam is appended raw, so it must be empty or begin with &. When the key names no
     * exchange, only the quote key part is used.
     */
    public static String getLocalizedRequestString(String basePath, MdalQuoteKey qk, String countryParam,
                                                   int exchangeCodeVD)
    {
        String stockExchangeId = null;
        String quoteKeyRequestData = getQuoteKeyRequestData(qk);
        boolean isOTC = false;
        boolean isAllExch = false;
        boolean stockExchangeAsMarket = false;
        String exchangeParam = null;
        
        // All exchange and contributor handling runs only when the key carries an exchange id.
        stockExchangeId = qk.getStockExchangeId();
        if (stockExchangeId != null)
        {
            isOTC = (stockExchangeId != null && stockExchangeId.equals(OTC_EXCHANGE_ID));
            isAllExch = ALL_EXCHANGES_ID.equals(stockExchangeId);
           
            stockExchangeAsMarket = MdalConfig.getInstanceImpl().getStockExchangeIDMapper().treatAsMarket(stockExchangeId);
            // OTC and any exchange the mapper treats as a market are sent as MARKET. Other
            // exchanges use CODE_EXCHANGE when exchangeCodeVD is EXCHANGE_BY_CODE, and ID_EXCHANGE
            // for any other value.
            if (stockExchangeAsMarket || isOTC) {
                exchangeParam = MARKET_PARAM;
            } else {
                exchangeParam = (exchangeCodeVD == EXCHANGE_BY_CODE) ? EXCHANGE_CODE_PARAM : EXCHANGE_ID_PARAM;
            }
            
            // For ALL the chosen exchange parameter is not written. The country's market plus W$$
            // is requested instead, e.g. country FR gives &CODE_MARKET=@FR!W$$, and a plain quote
            // path is switched to quote_all_list.
            if (isAllExch)
            {
                quoteKeyRequestData += "&CODE_MARKET=@" + MdalConfig.getInstance().getCountry() +
                                       "!W$$&ID_SELECTOR_NOTATION=1";
                if ("quote".equals(basePath))
                {
                    basePath = "quote_all_list";
                }

            }
            else if (stockExchangeAsMarket)
            {
                // The market value is the mapper's treat-as-market lookup for this exchange, not
                // the raw exchange id.
                quoteKeyRequestData += "&" + exchangeParam + "=" + MdalConfig.getInstanceImpl().getStockExchangeIDMapper().getTreatAsMarket(stockExchangeId);
            }
            else
            {
                // Every other exchange, including OTC when the mapper does not treat it as a
                // market, gets the id the mapper converts from the exchange id, security class and
                // security code.
                quoteKeyRequestData += "&" + exchangeParam + "=" + 
                    MdalConfig.getInstanceImpl().getStockExchangeIDMapper().convertToOnvista(
                            stockExchangeId, qk.getSecurityClass(), qk.getSecurityCode());
            }
            // When the mapper has a contributor for this exchange, it is added in every branch
            // above. Its parameter name follows the same exchangeCodeVD choice.
            String contributor = MdalConfig.getInstanceImpl().getStockExchangeIDMapper().getContributor(stockExchangeId);
            if (contributor != null) {
                if (exchangeCodeVD == EXCHANGE_BY_CODE) {
                    quoteKeyRequestData += "&" + CONTRIBUTOR_CODE_PARAM + "=" + contributor;
                } else {
                    quoteKeyRequestData += "&" + "ID_CONTRIBUTOR" + "=" + contributor;
                }
            }
        }

        // This check runs after the quote rename, so a base path of quote with an ALL exchange
        // ends as general/quote_all_list; paths that contain a slash are kept unchanged.
        if (basePath.indexOf("/") == -1) {
            basePath = "general/" + basePath;
        }

        StringBuffer request = new StringBuffer(basePath);
        request.append("?");
        request.append(quoteKeyRequestData);
        request.append(countryParam);
        // The language is the configured country in lower case, e.g. FR gives LANG=fr.
        request.append("&LANG=");
        request.append(MdalConfig.getInstance().getCountry().toLowerCase());
        return request.toString();

    }

    /**
     * Adds one to the zero-based Calendar.MONTH and zero-pads month and day, so month 3, day 7
     * gives -03-07; the year is written unpadded.
     */
    protected static String getDateString(GregorianCalendar cal)
    {
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        StringBuffer dateStr = new StringBuffer(String.valueOf(cal.get(Calendar.YEAR)));
        dateStr.append("-").append((month.length() == 1) ? "0" + month : month);
        dateStr.append("-").append((day.length() == 1) ? "0" + day : day);
        return dateStr.toString();
    }


    /**
     * Picks the smallest look-back window that covers the span from proposedStartDate to cal and
     * returns it as &CODE_TYPE_OFFSET=<M|Y>&OFFSET_START_RANGE=-<n>. E.g. cal on month 5 day 10
     * and a start on month 2 day 15 of the same year give diffMonths 3 and diffDay -5, which
     * selects -3 months.
     */
    protected static String getDateRangeVersion2(GregorianCalendar cal, GregorianCalendar proposedStartDate)
    {
        try
        {
            // When a start date is given, the caller's calendar is the end point; the current time
            // replaces it only when the start is missing.
            GregorianCalendar now = cal;
            if (proposedStartDate == null)
            {
                now = new GregorianCalendar();
            }
            // without a start date the computation fails and the default range below is returned
            GregorianCalendar final_start = proposedStartDate;
            // months between the two dates
            int diffMonths = now.get(Calendar.YEAR) * 12 + (now.get(Calendar.MONTH) + 1) -
                             (final_start.get(Calendar.YEAR) * 12 + (final_start.get(Calendar.MONTH) + 1));
            // diffDay settles the boundary cases: a span of exactly n months counts as within n
            // only when the current day of month is not later than the start's.
            int diffDay = now.get(Calendar.DAY_OF_MONTH) - final_start.get(Calendar.DAY_OF_MONTH);
            StringBuffer postfix = new StringBuffer();

            // One month back with a later current day fails this test and gets the -3 months
            // window from the next branch.
            if (diffMonths == 0 || (diffMonths == 1 && diffDay <= 0))
            {
                postfix.append("&").append(OFFSET_TYPE_PARAM).append("=");
                postfix.append(MONTH_UNIT);
                postfix.append("&").append(OFFSET_START_PARAM).append("=");
                postfix.append('-');
                postfix.append('1');
            }
            else if ( (diffMonths < 3 && diffMonths >= 1) || (diffMonths == 3 && diffDay <= 0))
            {
                postfix.append("&").append(OFFSET_TYPE_PARAM).append("=");
                postfix.append(MONTH_UNIT);
                postfix.append("&").append(OFFSET_START_PARAM).append("=");
                postfix.append('-');
                postfix.append('3');
            }
            else if ( (diffMonths < 6 && diffMonths >= 3) || (diffMonths == 6 && diffDay <= 0))
            {
                postfix.append("&").append(OFFSET_TYPE_PARAM).append("=");
                postfix.append(MONTH_UNIT);
                postfix.append("&").append(OFFSET_START_PARAM).append("=");
                postfix.append('-');
                postfix.append('6');
            }
            else if ( (diffMonths < 12 && diffMonths >= 6) || (diffMonths == 12 && diffDay <= 0))
            {
                postfix.append("&").append(OFFSET_TYPE_PARAM).append("=");
                postfix.append(YEAR_UNIT);
                postfix.append("&").append(OFFSET_START_PARAM).append("=");
                postfix.append('-');
                postfix.append('1');
            }
            else if ( (diffMonths < 36 && diffMonths >= 12) || (diffMonths == 36 && diffDay <= 0))
            {
                postfix.append("&").append(OFFSET_TYPE_PARAM).append("=");
                postfix.append(YEAR_UNIT);
                postfix.append("&").append(OFFSET_START_PARAM).append("=");
                postfix.append('-');
                postfix.append('3');
            }
            else if ( (diffMonths < 60 && diffMonths >= 36) || (diffMonths == 60 && diffDay <= 0))
            {
                postfix.append("&").append(OFFSET_TYPE_PARAM).append("=");
                postfix.append(YEAR_UNIT);
                postfix.append("&").append(OFFSET_START_PARAM).append("=");
                postfix.append('-');
                postfix.append('5');
            }

            else if (diffMonths < 60)
            {
                // This branch is reached only when diffMonths is negative, meaning the start lies
                // after cal, because every count from 0 to 59 is matched above.
                postfix.append("&").append(OFFSET_TYPE_PARAM).append("=");
                postfix.append(MONTH_UNIT);
                postfix.append("&").append(OFFSET_START_PARAM).append("=");
                postfix.append('-');
                postfix.append('1');
            }
            else
            {
                // 60 months or more
                postfix.append("&").append(OFFSET_TYPE_PARAM).append("=");
                // Exactly 60 months with a current day past the start day also lands here and gets
                // -10 years.
                postfix.append(YEAR_UNIT);
                postfix.append("&").append(OFFSET_START_PARAM).append("=");
                postfix.append('-');
                postfix.append('1').append('0');
            }
            return postfix.toString();
        }
        catch (Exception ex)
        {
            // Any failure, such as a missing date, is logged and answered with the one-month
            // window.
            LOGGER.log(1, ex);
            // default
            StringBuffer postfix = new StringBuffer();
            postfix.append("&").append(OFFSET_TYPE_PARAM).append("=");
            postfix.append(MONTH_UNIT);
            postfix.append("&").append(OFFSET_START_PARAM).append("=");
            postfix.append('-');
            postfix.append('1');
            return postfix.toString();
        }
    }

    /**
     * Appends the month code and the year minus 2000 of the given date.
     *
     * @param cal GregorianCalendar
     * @param mdgReq buffer to append to
     * @return boolean whether anything was appended
     */
    protected static boolean appendDate(GregorianCalendar cal, StringBuffer mdgReq)
    {
        // A null date leaves the buffer unchanged, so callers can pass optional dates straight in.
        if (cal == null)
        {
            return false;
        }
        try
        {
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int year2Digit = year - 2000;
            // Calendar.MONTH is zero-based and indexes MONTH_CODES directly, so January gives F
            // and December gives Z.
            mdgReq.append(MONTH_CODES[month]);
            // The offset is appended as a plain int, so a year ending in 09 gives 9, and a year
            // before 2000 gives a negative number.
            mdgReq.append(year2Digit);
            return true;
        }
        catch (Exception ex)
        {
            // Failures are logged at level 4 and reported as false rather than thrown.
            LOGGER.log(4, ex);
            return false;
        }
    }

}
