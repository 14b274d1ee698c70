/*
 * Builds one futures search query made of a search text followed by a month-letter and year suffix
 * for the end date and then one for the start date. appendDate adds each suffix and skips a date
 * that is null.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

import java.util.GregorianCalendar;

/**
 * url: <br>
 * futures/search_list?SEARCH_VALUE=&lt;search value&gt;[&lt;month code&gt;&lt;year - 2000&gt;]...&VERSION=2
 */
public class FuturesFutureSearchListByUnderlyingAndDateRangeRequest extends MDGRequest implements MdalConstants
{
    public FuturesFutureSearchListByUnderlyingAndDateRangeRequest()
    {
        super(new int[]{9, 150, 155, 152, 156,
                        158}, new int[]{33});
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        String companyNameValue = (String)req.getParameter(31);
        GregorianCalendar endDate = (GregorianCalendar)req.getParameter(33);
        GregorianCalendar startDate = (GregorianCalendar)req.getParameter(34);

        StringBuffer mdgReq = new StringBuffer("futures/search_list?SEARCH_VALUE=");
        mdgReq.append(companyNameValue);
        // The end date is written before the start date. A null date adds nothing, so an end date
        // in March of a year ending 25 alone gives SEARCH_VALUE=<text>H25.
        appendDate(endDate, mdgReq);
        appendDate(startDate, mdgReq);
        // VERSION=2 is added after the date suffixes, so it never splits the search value.
        mdgReq.append("&").append(VERSION_PARAM);

        String mdgReqStr = mdgReq.toString();
        return new String[] { mdgReqStr };
    }
}
