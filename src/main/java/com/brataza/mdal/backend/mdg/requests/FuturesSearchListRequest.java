/*
 * Builds one futures search query whose value is the text from parameter 28, followed directly by
 * the detail string from parameter 35.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/**
 * url: <br>
 * futures/search_list?VERSION=2&SEARCH_VALUE=&lt;search value&gt;&lt;request details&gt;
 */
public class FuturesSearchListRequest extends MDGRequest implements MdalConstants
{
    public FuturesSearchListRequest()
    {
        super(new int[]{9, 150, 155, 152, 156,
                        158}, null);
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        String companyNameValue = (String)req.getParameter(28);
        String reqDetail = (String)req.getParameter(35);

        StringBuffer mdgReq = new StringBuffer("futures/search_list?VERSION=2&SEARCH_VALUE=");
        // No separator is added between the two. A detail string that carries more parameters must
        // start with &, e.g. text A and detail &X=1 give SEARCH_VALUE=A&X=1.
        mdgReq.append(companyNameValue).append(reqDetail);

        String mdgReqStr = mdgReq.toString();
        return new String[] { mdgReqStr };
    }
}
