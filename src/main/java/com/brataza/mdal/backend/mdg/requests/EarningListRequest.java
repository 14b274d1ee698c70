/*
 * Builds one fund earnings query from a quote key, a start date and an optional currency.
 * getQuoteKeyRequestData maps the key to provider form, getDateString formats the date, and
 * VERSION=2 is appended last.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;

import java.util.GregorianCalendar;

/**
 * /funds/earning_list?&lt;quote key&gt;&DATE_START=yyyy-MM-dd[&ISO_CURRENCY=&lt;currency&gt;]&VERSION=2
 */
public class EarningListRequest extends MDGRequest implements MdalConstants
{
    public EarningListRequest()
    {
        super(new int[]{43, 219, 200, 220, 221},
            new int[]{20, 23});
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        MdalQuoteKey qk = (MdalQuoteKey)req.getParameter(QUOTE_KEY);
        GregorianCalendar fromDate = (GregorianCalendar)req.getParameter(DATE_FROM);
        // Parameter 200 is looked up by its raw number, and when it is null the whole currency
        // clause is left out.
        String isoCurrency = (String)req.getParameter(200);

        StringBuffer mdgReq = new StringBuffer("/funds/earning_list?");
        // The quote key part carries no leading ampersand, so it sits directly after the question
        // mark.
        mdgReq.append(getQuoteKeyRequestData(qk));
        // getDateString zero-pads month and day, so the start date comes out as yyyy-MM-dd.
        mdgReq.append("&DATE_START=").append(getDateString(fromDate));
        if (isoCurrency != null)
        {
            mdgReq.append("&ISO_CURRENCY=").append(isoCurrency);
        }

        mdgReq.append("&").append(VERSION_PARAM);

        String mdgReqStr = mdgReq.toString();
        return new String[] { mdgReqStr };
    }
}
