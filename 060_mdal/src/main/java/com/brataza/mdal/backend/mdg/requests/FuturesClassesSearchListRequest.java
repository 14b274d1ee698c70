package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/**
 * path: futures/classes/search_list
 * params: SEARCH_VALUE=&lt;search value&gt;&VERSION=2
 */
public class FuturesClassesSearchListRequest extends MDGRequest implements MdalConstants
{
    public FuturesClassesSearchListRequest()
    {
        super(new int[]{9, 150, 155, 152, 156,
                        158}, new int[]{31});
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        // The search value is appended verbatim after SEARCH_VALUE=, and a null value becomes the
        // text "null".
        String companyNameValue = (String)req.getParameter(31);

        StringBuffer mdgReq = new StringBuffer("futures/classes/search_list?SEARCH_VALUE=");
        mdgReq.append(companyNameValue);
        mdgReq.append("&").append(VERSION_PARAM);

        String mdgReqStr = mdgReq.toString();
        return new String[] { mdgReqStr };
    }
}
